/*
 * Offers up to three withdrawal amounts as tappable labels in a RecyclerView. Tapping one records
 * its position, reports the amount as a string through the callback and redraws the list. After
 * the redraw the chosen label is disabled and the others are enabled. Until the first tap, binding
 * leaves every label's enabled state as the layout sets it.
 */
package com.example.xiaoyingjia.adapter.Mine_Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.RechargeSizeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.interface_quote.PublicStringsParameterInterface;

import java.util.List;

public class WithDrawRecyclerViewAdapter extends RecyclerView.Adapter  {
     /**
      * Position of the most recently tapped amount; it is only consulted once state is 1.
      */
     private int selectPosition=0;
     /**
      * 0 until the first tap and 1 afterwards.
      */
     private int state=0;
    private List<RechargeSizeBean.DenoListBean> list;
    private Context context;
    private PublicStringsParameterInterface figrueCallback;

    public WithDrawRecyclerViewAdapter( List<RechargeSizeBean.DenoListBean> list, Context context,PublicStringsParameterInterface figrueCallback){
        this.list=list;
        this.context=context;
        this.figrueCallback=figrueCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.with_draw_recycler_view_item_layout,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder= (MyViewHolder) holder;
         // The amount gets the 元 suffix, e.g. 50 shows as "50元".
         myViewHolder.moneySize.setText(list.get(position).getMoeny()+"元");
         myViewHolder.moneySize.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 //记录选中的位置，刷新后只有选中项不可点击
                 selectPosition=position;
                 // notifyDataSetChanged only schedules a rebind, so state, which is set later in
                 // this same click, is already 1 when the rows bind again.
                 WithDrawRecyclerViewAdapter.this.notifyDataSetChanged();
                 // The callback receives the amount as a string, e.g. "50".
                 figrueCallback.callBack(""+list.get(position).getMoeny());
                 state=1;
             }
         });
         // After the second label is tapped, selectPosition is 1, so that label binds disabled and
         // the other two bind enabled.
         if (state==1){
             if (selectPosition==position){
                 myViewHolder.moneySize.setEnabled(false);
             }else{
                 myViewHolder.moneySize.setEnabled(true);
             }
         }
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: a list of five shows three rows, and a list of two shows two.
        return list.size()<3?list.size():3;
    }
    private class MyViewHolder extends RecyclerView.ViewHolder{
         private TextView moneySize;
        public MyViewHolder(View itemView) {
            super(itemView);
            moneySize=itemView.findViewById(R.id.with_draw_select_money_size);
        }
    }
}
