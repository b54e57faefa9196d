/*
 * Base class for the list adapters: it keeps the data list and context and answers count, item and
 * id from the list, leaving getView to subclasses.
 */
package com.example.xiaoyingjia.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：数据集合和上下文，条目数随集合变化；子类只写 getView
 */
public abstract class ListView_Interface_Adapter<T> extends BaseAdapter {
    private List<T> list;
    private Context context;

    public ListView_Interface_Adapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The size is read on every call, so a changed list shows after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }
}
