/*
 * Fills each row of a nearby-shop list from a NearByPlayDetailsBean.ShopListBean. The row's views
 * are kept in a MyViewHolder set as the row's tag, so a recycled row skips the lookups.
 */
package com.example.xiaoyingjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.NearByPlayDetailsBean;
import com.example.xiaoyingjia.R;

import java.util.List;

public class NearByPlayListViewAdapter extends ListView_Interface_Adapter<NearByPlayDetailsBean.ShopListBean> {

    private Context context;
    private List<NearByPlayDetailsBean.ShopListBean> list;

    /**
     * Keeps its own references to the list and context because getView reads them; the superclass
     * receives the same pair.
     */
    public NearByPlayListViewAdapter(List<NearByPlayDetailsBean.ShopListBean> list, Context context) {
        super(list, context);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.nearby_play_item_layout, null);
            holder.ImageViewCoupon = (ImageView) convertView.findViewById(R.id.nearby_play_item_layout_Coupon);
            holder.shopContent = (TextView) convertView.findViewById(R.id.nearby_play_item_layout_content);
            holder.soldNum = (TextView) convertView.findViewById(R.id.nearby_play_item_layout_soldNum);
            holder.ShopIcon = (ImageView) convertView.findViewById(R.id.nearby_play_item_layout_ShopIcon);
            holder.shopName = (TextView) convertView.findViewById(R.id.nearby_play_item_layout_ShopName);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Only the name, description and sale count are set on each bind; the + "" turns the
        // description into a String, so a null one shows as the word null.
        holder.shopName.setText(list.get(position).getShop().getName());
        holder.shopContent.setText(list.get(position).getShop().getDescription() + "");
        // The sale count follows a fixed Chinese label.
        holder.soldNum.setText("已售：" + list.get(position).getSalCount());
        return convertView;
    }

    private class MyViewHolder {
        private ImageView ImageViewCoupon;
        private ImageView ShopIcon;
        private TextView shopName;
        private TextView shopContent;
        private TextView soldNum;

    }
}
