/*
 * Fills each winner row with the record's phone number, address and post time.
 * StringTool.forMatTimeData turns the post time into text. The adapter keeps no state beyond the
 * list and context and sets no click handling.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.rob_feed.RobFeedWinnerBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.util.List;

/**
 * Adapter for the winner list: phone number, address and time of each win.
 */
public class RobFeedWinnerAdapter extends ListView_Interface_Adapter<RobFeedWinnerBean.PageModelBean.RecordListBean> {


    private List<RobFeedWinnerBean.PageModelBean.RecordListBean> list;
    private Context context;

    public RobFeedWinnerAdapter(List<RobFeedWinnerBean.PageModelBean.RecordListBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        MyViewHolder myViewHolder;
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            // Inflated without a parent, so the layout_ attributes on the XML root are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.rob_feed_winner_listview_item_layout, null);
            myViewHolder.phoneNum = (TextView) convertView.findViewById(R.id.rob_feed_listView_item_layout_phoneNum);
            myViewHolder.adress = (TextView) convertView.findViewById(R.id.rob_feed_listView_item_layout_adress);
            myViewHolder.time = (TextView) convertView.findViewById(R.id.rob_feed_listView_item_layout_time);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        myViewHolder.phoneNum.setText(list.get(position).getPhoneNum());
        myViewHolder.adress.setText(list.get(position).getAddress());
        myViewHolder.time.setText(StringTool.forMatTimeData(list.get(position).getPostTime()));

        return convertView;
    }


    /**
     * Holds the three text views, found once per inflated row.
     */
    private class MyViewHolder {
        private TextView phoneNum;
        private TextView time;
        private TextView adress;
    }
}
