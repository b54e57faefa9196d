/*
 * Shows each red-packet draw record as a row with the phone number, post time and amount won. Row
 * views are reused through a holder kept in the view tag.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.ThunderShowerBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class ThunderShowerListViewAdapter extends ListView_Interface_Adapter<ThunderShowerBean.PageModelBean.RecordListBean> {
    private List<ThunderShowerBean.PageModelBean.RecordListBean> list;
    private Context context;

    public ThunderShowerListViewAdapter(List<ThunderShowerBean.PageModelBean.RecordListBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared as null first because both paths below read it back from the tag.
        Myholder myholder = null;
        if (convertView == null) {
            myholder = new Myholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_thunder_shower_listview_item, null);
            myholder.phone = (TextView) convertView.findViewById(R.id.thunder_shower_listview_item_Phone);
            myholder.postTime = (TextView) convertView.findViewById(R.id.thunder_shower_listview_item_time);
            myholder.redSize = (TextView) convertView.findViewById(R.id.thunder_shower_listview_item_RedSize);
            convertView.setTag(myholder);
        }
        // Read from the tag on both paths: after a fresh inflate it returns the holder just
        // stored, so this one line serves new and recycled rows.
        myholder = (Myholder) convertView.getTag();

        // Appending "" forces the CharSequence overload of setText, so a numeric value is shown as
        // text rather than used as a resource id.
        myholder.phone.setText(list.get(position).getPhoneNum() + "");
        // postTime is shown as its raw value converted to text, with no date formatting.
        myholder.postTime.setText(list.get(position).getPostTime() + "");
        // A money value of 5 reads as 抽中5元红包.
        myholder.redSize.setText("抽中" + list.get(position).getMoney() + "元红包");

        return convertView;
    }


    private class Myholder {
        private TextView phone;
        private TextView postTime;
        private TextView redSize;
    }

}
