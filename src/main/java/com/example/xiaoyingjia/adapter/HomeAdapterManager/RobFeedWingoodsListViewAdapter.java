/*
 * Renders YaoyiyaoResultBean items in a ListView, one row each with name and price, using the
 * view-holder pattern where the two TextViews are found once and kept in the row's tag.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.rob_feed.YaoyiyaoResultBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class RobFeedWingoodsListViewAdapter extends ListView_Interface_Adapter<YaoyiyaoResultBean.ItemsBean> {
    private List<YaoyiyaoResultBean.ItemsBean> list;
    private Context context;

    public RobFeedWingoodsListViewAdapter(List<YaoyiyaoResultBean.ItemsBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        // Only a newly inflated row needs findViewById; a recycled row carries its MyViewHolder in
        // the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rob_feed_wingoods_item_layout, null);
            myViewHolder = new MyViewHolder();
            myViewHolder.goodsName = (TextView) convertView.findViewById(R.id.rob_feed_win_goods_itemgoodsName);
            myViewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.rob_feed_win_goods_itemgoods_price);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        // The price is prefixed with an empty string so setText receives a String whatever numeric
        // type getPrice returns.
        myViewHolder.goodsPrice.setText("" + list.get(position).getPrice());
        myViewHolder.goodsName.setText(list.get(position).getName());
        return convertView;
    }

    private class MyViewHolder {
        private TextView goodsPrice;
        private TextView goodsName;
    }
}
