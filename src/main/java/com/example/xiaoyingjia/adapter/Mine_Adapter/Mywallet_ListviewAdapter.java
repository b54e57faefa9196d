/*
 * Feeds a ListView of wallet records, showing each record's money and its post time formatted by
 * StringTool, reusing rows through a holder kept in the tag.
 */
package com.example.xiaoyingjia.adapter.Mine_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.MyWalletBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.util.List;

public class Mywallet_ListviewAdapter extends ListView_Interface_Adapter<MyWalletBean.PageModelBean.RecordListBean> {
    private List<MyWalletBean.PageModelBean.RecordListBean> list;
    private Context context;
    public Mywallet_ListviewAdapter(List<MyWalletBean.PageModelBean.RecordListBean> list, Context context) {
        super(list,context);

        this.list=list;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletHolder holder;
        if (convertView==null){
            holder=new WalletHolder();
            // A row is inflated with no parent only when no recycled view is given, and its two
            // text views are cached in the holder.
            convertView=LayoutInflater.from(context).inflate(R.layout.activity_mine_my_wallet_item_layout,null);
            holder.homeMuch=convertView.findViewById(R.id.minew_my_wallet_item_layout_HowMuch);
            holder.time=convertView.findViewById(R.id.minew_my_wallet_item_layout_time);
            convertView.setTag(holder);

        }else{
            holder= (WalletHolder) convertView.getTag();
        }
        // Concatenating to an empty string gives setText text instead of an int resource id.
        holder.homeMuch.setText(""+list.get(position).getMoney());
        // getPostTime is concatenated to a string for both the check and the parse; a non-numeric
        // value makes Long.parseLong throw NumberFormatException.
        if (!StringTool.isNull(""+list.get(position).getPostTime())){
            holder.time.setText(StringTool.forMatTime(Long.parseLong(""+list.get(position).getPostTime())));
        }

        return convertView;
    }
    private class WalletHolder{
        private TextView homeMuch;
        private TextView time;
    }
}
