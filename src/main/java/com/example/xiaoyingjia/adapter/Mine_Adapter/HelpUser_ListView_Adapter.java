/*
 * Builds each help-menu row from the label and the icon at the same position, inflating a fresh
 * view on every call.
 */
package com.example.xiaoyingjia.adapter.Mine_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class HelpUser_ListView_Adapter extends ListView_Interface_Adapter<String> {
    private List<String> list;
    private Context context;
    private int[] icons;
    /**
     * icons needs at least as many entries as list, because getView indexes both with the same
     * position.
     */
    public HelpUser_ListView_Adapter(List<String> list, Context context, int[] icons) {
        super(list,context);
        this.list=list;
        this.context=context;
        this.icons=icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          // No recycling happens here: each call inflates a new row with no parent and ignores
          // convertView.
          View view= LayoutInflater.from(context).inflate(R.layout.mine_helpuser_item_layout,null);
        TextView textView=view.findViewById(R.id.mine_help_user_text);
        textView.setText(list.get(position));
        ImageView imageView=view.findViewById(R.id.helpuser_item_icon);
        imageView.setImageResource(icons[position]);
        return view;
    }
}
