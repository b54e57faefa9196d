package com.example.xiaoyingjia.adapter.public_content_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

/**
 * 选择地区列表：每行一个省、市或区的名字
 */
public class SelectorAdressAdapter extends ListView_Interface_Adapter<String> {
    private List<String> list;
    private Context context;

    public SelectorAdressAdapter(List<String> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.selector_adress_item_layout, null);
            holder = new MyHolder();
            holder.name = (TextView) convertView.findViewById(R.id.selector_adress_item_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position));
        return convertView;
    }

    private class MyHolder {
        private TextView name;  //地区名字
    }
}
