/*
 * Renders search-result records in a ListView, recycling row views through a holder kept in each
 * view's tag. getView inflates the row layout only when no view is handed in, caches its child
 * views in MyHolder, and on every call sets the name and description of the record at that
 * position.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.bigBrand.BigBrandTrySearchBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class BigBrandFvorableSearchRightFragmentListViewAdapter extends ListView_Interface_Adapter<BigBrandTrySearchBean.PageModelBean.RecordListBean> {
    private List<BigBrandTrySearchBean.PageModelBean.RecordListBean> list;
    private Context context;
    public BigBrandFvorableSearchRightFragmentListViewAdapter(List<BigBrandTrySearchBean.PageModelBean.RecordListBean> list, Context context) {
        super(list, context);
        this.list=list;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        // A null convertView means the ListView has no row to recycle; otherwise the holder saved
        // by setTag is read back instead of repeating the findViewById lookups.
        if (convertView==null){
            myHolder=new MyHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.activity_big_brand_fvorable_search_right_layout_fragment_listview_item,parent,false);
            myHolder.shopIcon= (ImageView) convertView.findViewById(R.id.big_brand_fvorable_search_ShopIcon);
            myHolder.shopIntroduce= (TextView) convertView.findViewById(R.id.big_brand_fvorable_search_ShopIntroduce);
            myHolder.shopName= (TextView) convertView.findViewById(R.id.activity_big_brand_fvorable_search_title);
            convertView.setTag(myHolder);
        }
        else {
            myHolder=(MyHolder) convertView.getTag();
        }
        myHolder.shopName.setText(list.get(position).getName());
        // Concatenating with an empty string hands setText a String, so a null description is
        // shown as the text null rather than passed on as null.
        myHolder.shopIntroduce.setText(""+list.get(position).getDescription());
        return convertView;
    }
    private  class MyHolder{
        private TextView shopName;
        private ImageView shopIcon;
        private  TextView shopIntroduce;
    }
}
