/*
 * Adapts home search results, one HomeSearchBean.ShopListBean per row, to a ListView using
 * nearby_play_item_layout. New rows are inflated and their five child views cached in a
 * MyViewHolder stored as the view tag; recycled rows reuse that holder. Only the shop name and
 * description are set from the entry at each position.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.HomeSearchBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class HomeSearchListViewAdapter extends ListView_Interface_Adapter<HomeSearchBean.ShopListBean> {
    private Context context;
    private List<HomeSearchBean.ShopListBean> list;
    public HomeSearchListViewAdapter(List<HomeSearchBean.ShopListBean> list, Context context ) {
        super(list, context);
        this.context=context;
        this.list=list;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView==null){
            myViewHolder=new MyViewHolder();
            // Inflating with a null root leaves the row without layout params from the ListView,
            // which supplies default ones when it adds the row.
            convertView=LayoutInflater.from(context).inflate(R.layout.nearby_play_item_layout,null);
            myViewHolder.ImageViewCoupon=convertView.findViewById(R.id.nearby_play_item_layout_Coupon);
            myViewHolder.shopContent= (TextView) convertView.findViewById(R.id.nearby_play_item_layout_content);
            myViewHolder.soldNum= (TextView) convertView.findViewById(R.id.nearby_play_item_layout_soldNum);
            myViewHolder.ShopIcon=convertView.findViewById(R.id.nearby_play_item_layout_ShopIcon);
            myViewHolder.shopName= (TextView) convertView.findViewById(R.id.nearby_play_item_layout_ShopName);
            convertView.setTag(myViewHolder);
        }
        else {
            // A recycled row keeps the holder from its first inflation, so each call after that
            // only runs the two text setters below.
            myViewHolder= (MyViewHolder) convertView.getTag();
        }
        myViewHolder.shopName.setText(list.get(position).getName());
        myViewHolder.shopContent.setText(list.get(position).getDescription());
        return convertView;
    }
    private class MyViewHolder {
        private ImageView ImageViewCoupon;
        private TextView shopContent;
        private TextView shopName;
        private TextView soldNum;
        private ImageView ShopIcon;
    }
}
