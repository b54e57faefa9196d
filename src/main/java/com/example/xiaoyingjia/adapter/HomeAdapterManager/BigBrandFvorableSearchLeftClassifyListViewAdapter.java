/*
 * Fills each row of the left category list on the big-brand discount search page with the type
 * name of one RecordListBean. Row count and item lookup come from ListView_Interface_Adapter,
 * which holds the same list object, so getView and getCount read the same size.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.bigBrand.BigBrandTypeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

/**
 * 大牌优惠搜索页左侧的分类列表：每行显示分类名字，行右侧的竖线由页面在选中时隐藏
 */
public class BigBrandFvorableSearchLeftClassifyListViewAdapter extends ListView_Interface_Adapter<BigBrandTypeBean.PageModelBean.RecordListBean> {
    private List<BigBrandTypeBean.PageModelBean.RecordListBean> list;
    private Context context;

    public BigBrandFvorableSearchLeftClassifyListViewAdapter(List<BigBrandTypeBean.PageModelBean.RecordListBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A row is inflated only when no recycled view is offered; the holder stored in its tag
        // saves the view lookup when the row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_big_brand_fvorable_search_leftclassify_listview_item, null);
            holder = new MyHolder();
            holder.typeName = (TextView) convertView.findViewById(R.id.activity_big_brand_fvorable_search_leftclassify_listview_item_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The text is set on every call, so a recycled row does not keep another category's name.
        holder.typeName.setText(list.get(position).getTypeName());
        return convertView;
    }

    private class MyHolder {
        private TextView typeName;  //分类名字
    }
}
