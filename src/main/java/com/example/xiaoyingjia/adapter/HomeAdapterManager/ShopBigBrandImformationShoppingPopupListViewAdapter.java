/*
 * Lists the items in the cart popup on a big-brand shop's detail page, one string per row. Count
 * and item lookup come from the shared list base over the same list.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

/**
 * 大牌商家详情页购物车弹窗的列表：每行一件购物车里的商品
 */
public class ShopBigBrandImformationShoppingPopupListViewAdapter extends ListView_Interface_Adapter<String> {
    private List<String> list;
    private Context context;

    public ShopBigBrandImformationShoppingPopupListViewAdapter(List<String> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A recycled row reuses the holder from its tag, so findViewById runs once per inflated
        // row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_big_brand_imformation_shopping_popup_listview_item, null);
            holder = new MyHolder();
            holder.goodsName = (TextView) convertView.findViewById(R.id.shop_big_brand_imformation_shopping_popup_listview_item_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The string is shown as it is, and the list's order is the row order.
        holder.goodsName.setText(list.get(position));
        return convertView;
    }

    private class MyHolder {
        private TextView goodsName;  //商品
    }
}
