/*
 * Feeds a ListView of nearby-shop category titles and reuses row views through a holder kept in
 * each view's tag.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager.nearByPlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.NearByShopListBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class NearByTitleLIstViewAdapter extends ListView_Interface_Adapter<NearByShopListBean.PageModelBean.RecordListBean> {
    private List<NearByShopListBean.PageModelBean.RecordListBean> list;
    private Context context;

    /**
     * Keeps its own reference to the same list it hands to the base class, so getView reads the
     * caller's list directly.
     */
    public NearByTitleLIstViewAdapter(List<NearByShopListBean.PageModelBean.RecordListBean> list, Context context) {
        super(list,context);
        this.list=list;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A row is inflated and its holder stored as the tag only when no recycled view is
        // offered; otherwise the holder is taken back from the tag.
        if (convertView==null){
            holder=new MyHolder();
            convertView=  LayoutInflater.from(context).inflate(R.layout.near_by_title_listview_item_layout,parent,false);
            holder.type=convertView.findViewById(R.id.near_by_title_item_listView_style);
            holder.type1=convertView.findViewById(R.id.near_by_title_item_listView_style1);
            convertView.setTag(holder);
        }else{
            holder= (MyHolder) convertView.getTag();
        }
        // Both text views get the same type name, and the layout decides how each one is shown.
        holder.type.setText(list.get(position).getTypeName());
        holder.type1.setText(list.get(position).getTypeName());
        return convertView;
    }
    private class MyHolder{
        private TextView type;
        private TextView type1;
    }
}
