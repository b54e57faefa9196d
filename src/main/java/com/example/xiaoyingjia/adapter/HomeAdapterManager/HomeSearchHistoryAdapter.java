/*
 * Shows one past search string per row of the home search history list. Count and items come from
 * the base adapter over the same list, so changes to that list show once the adapter is refreshed.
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
 * 搜索历史记录列表：每行一条搜索过的内容
 */
public class HomeSearchHistoryAdapter extends ListView_Interface_Adapter<String> {
    private List<String> list;
    private Context context;

    public HomeSearchHistoryAdapter(List<String> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // A row is inflated only when the list offers no recycled view; the holder in its tag
        // keeps the text view for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_search_history_item_layout, null);
            holder = new MyHolder();
            holder.content = (TextView) convertView.findViewById(R.id.home_search_history_item_content);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The text is set on every call, so a reused row shows the entry for its current position.
        holder.content.setText(list.get(position));
        return convertView;
    }

    private class MyHolder {
        private TextView content;  //搜索内容
    }
}
