/*
 * Lists the user's red packets in a RecyclerView, showing each packet's money amount and the time
 * it was received. Whenever getItemCount finds the list empty, it fires the PublicCallBack given
 * to the constructor, so the owner can react to an empty list.
 */
package com.example.xiaoyingjia.adapter.Mine_Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.MineRedWallPackgerBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.interface_quote.PublicCallBack;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyRedPacketAdapter extends RecyclerView.Adapter{
    private List<MineRedWallPackgerBean.PageModelBean.RecordListBean> list;
    private Context context;
    private PublicCallBack callBack;
    public MyRedPacketAdapter( List<MineRedWallPackgerBean.PageModelBean.RecordListBean> list, Context context,PublicCallBack callBack){
        this.list=list;
        this.context=context;
        this.callBack=callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
              View view= LayoutInflater.from(context).inflate(R.layout.activity_redpacket_recyclerview_item,parent,false);
              MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1= (MyHolder) holder;
          // The amount is concatenated to an empty string so that setText receives text rather
          // than a resource id.
          holder1.howMuch.setText(""+list.get(position).getMoney());
          // hh is a 12-hour clock field, dashes separate the time fields, and three spaces
          // separate the date from the time.
          SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd   hh-mm-ss");
        if (!StringTool.isNull( list.get(position).getGetTime())){
            // The string is parsed as epoch milliseconds, since format treats a Number as
            // milliseconds; a non-numeric value makes parseLong throw NumberFormatException.
            long time=Long.parseLong(list.get(position).getGetTime());
            holder1.time.setText(simpleDateFormat.format(time));
        }else{
            // When StringTool.isNull reports the value as null, the row shows instant 0 formatted
            // in the device's time zone.
            holder1.time.setText(simpleDateFormat.format(0));
        }



    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so the callback can fire many times while the list stays
        // empty.
        if (list.size()==0){
            callBack.CallBack();
        }
        return list.size();
    }
    private class MyHolder extends RecyclerView.ViewHolder{
           private TextView howMuch;
           private TextView time;
        public MyHolder(View itemView) {
            super(itemView);
            howMuch=itemView.findViewById(R.id.activity_redpacket_recyclerView_item_howMuch);
            time=itemView.findViewById(R.id.activity_redpacket_recyclerView_item_time);
        }
    }

}
