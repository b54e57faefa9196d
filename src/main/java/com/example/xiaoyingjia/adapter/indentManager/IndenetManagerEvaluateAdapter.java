/*
 * Backs a list of editable rows in the order evaluation dialog and puts keyboard focus back on the
 * row the user last touched whenever rows are bound again. A touch listener records that row in
 * touchPositon. Every getView clears its EditText's focus and requests it again only when the
 * position matches the recorded one.
 */
package com.example.xiaoyingjia.adapter.indentManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

/**
 * 订单管理评价对话框的适配器
 */

public class IndenetManagerEvaluateAdapter extends ListView_Interface_Adapter<String> {
    /**
     * -1 matches no position, so no row takes focus until one has been touched.
     */
    private int touchPositon = -1;
    private List<String> list;
    private Context context;
    private final LayoutInflater layoutInflater;
    public IndenetManagerEvaluateAdapter(List<String> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no old one is handed back, so a rebind (the list resized by
        // the keyboard) keeps the text typed in the row.
        MyHolder myHolder = new MyHolder();
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the row root's layout attributes
            // and leaves the ListView to add the row itself.
            convertView = layoutInflater.inflate(R.layout.indent_manager_evaluate_listview_item_layout,parent,false);
        }
        // The holder is only a local and is not kept in the tag, so the EditText is looked up
        // again on every bind.
        myHolder.editText =(EditText) convertView.findViewById(R.id.indent_manager_evaluate_listView_item_layout_editText);
        // 清楚焦点，使焦点一开始不在editText上
        myHolder.editText.clearFocus();
        //当给listview使用edittext的时候，要使用ontouch来获取焦点
        myHolder.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //记录正在操作的item位置，getView中根据它让对应的edittext获取焦点。
                touchPositon = position;
                // Returning false lets the EditText still handle the touch itself, so it still
                // gains focus and places the cursor as usual.
                return false;
            }
        });
        //当发现和touchPositon相符的editText 就默认获取焦点。
        if (touchPositon == position){
            myHolder.editText.requestFocus();
        }
        return convertView;
    }
    class MyHolder{
        private EditText editText;
    }
}
