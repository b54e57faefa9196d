/*
 * Shows a row with an accept button for each pending order and reports a tap on accept through
 * IndentManagerPublicInterface.huidiao. Each getView inflates a fresh row rather than reusing
 * convertView, so the holder is only a local used for the button lookup.
 */
package com.example.xiaoyingjia.adapter.indentManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.interface_quote.IndentManagerPublicInterface;

import java.util.List;

/**
 * 待接单 适配器
 */

public class IndentManagerToBeAccepFragmentListViewAdapter extends ListView_Interface_Adapter {
    /**
     * The same list passed to the base class; huidiao receives entries from it by position.
     */
    private List<String> list;
    private IndentManagerPublicInterface huidiao;
    private Context context;

    public IndentManagerToBeAccepFragmentListViewAdapter(List list, Context context, IndentManagerPublicInterface huidiao) {
        super(list, context);
        this.list = list;
        this.context = context;
        this.huidiao = huidiao;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = new MyHolder();
        // A null root means the row is not attached here; the ListView adds the returned view
        // itself.
        convertView = LayoutInflater.from(context).inflate(R.layout.indent_manager_to_be_accep_fragment_listview_item_layout, null);
        myHolder.sureAccept = (ImageView) convertView.findViewById(R.id.indent_manager_to_be_accep_fragmant_listView_item_layout_sure_accept);
        // The callback carries the row's item, so the receiver knows which row was accepted.
        myHolder.sureAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确定接单回调
                huidiao.huidiao(list.get(position));
            }
        });
        return convertView;
    }

    private class MyHolder {
        private ImageView sureAccept;
    }
}
