/*
 * Builds the menu rows of the Mine page from two parallel lists, with the icon resource and the
 * name at the same index forming one row. The base adapter holds only the names.
 */
package com.example.xiaoyingjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.R;

import java.util.List;

/**
 * “我的”页面的菜单列表：每行一个图标和名字，图标和名字按下标一一对应
 */
public class MineListViewAdapter extends ListView_Interface_Adapter<String> {
    private List<Integer> icons;
    private List<String> names;
    private Context context;

    public MineListViewAdapter(List<Integer> icons, List<String> names, Context context) {
        // Only names goes to the base, so the row count is names.size(). icons needs at least as
        // many entries, or icons.get throws for the extra rows.
        super(names, context);
        this.icons = icons;
        this.names = names;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_list_view_item_layout, null);
            holder = new MyHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.mine_list_view_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.mine_list_view_item_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Both values are set on every call, so a recycled row takes the icon and name of its new
        // position.
        holder.icon.setImageResource(icons.get(position));
        holder.name.setText(names.get(position));
        return convertView;
    }

    private class MyHolder {
        private ImageView icon;  //菜单图标
        private TextView name;   //菜单名字
    }
}
