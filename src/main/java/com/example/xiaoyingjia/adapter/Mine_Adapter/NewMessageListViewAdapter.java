/*
 * Feeds a ListView of messages, each showing a title, content, formatted post time and an unread
 * marker, and builds a new row view on every call.
 */
package com.example.xiaoyingjia.adapter.Mine_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.NewMessageListBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.util.List;

public class NewMessageListViewAdapter extends ListView_Interface_Adapter<NewMessageListBean.PageModelBean.RecordListBean> {
    private List<NewMessageListBean.PageModelBean.RecordListBean> list;
    private Context context;
    public NewMessageListViewAdapter(List<NewMessageListBean.PageModelBean.RecordListBean> list, Context context) {
        super(list,context);
        this.list=list;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // convertView is not used: each call inflates the layout with no parent and creates a
         // throwaway holder.
         View view= LayoutInflater.from(context).inflate(R.layout.message_list_item_layout,null);
        MyViewHolder holder=new MyViewHolder();
        holder.isRead=view.findViewById(R.id.list_item_isRead);
        holder.content=view.findViewById(R.id.list_item_content);
        holder.title=view.findViewById(R.id.list_item_title);
        holder.time=view.findViewById(R.id.message_list_item_time);
        holder.title.setText(list.get(position).getTitle());
        holder.content.setText(list.get(position).getContent());
        // The post time is handed to StringTool.forMatTime exactly as the record returns it.
        holder.time.setText(StringTool.forMatTime(list.get(position).getPostTime()));
        // The marker stays visible only for state 2, and any other state hides it; because each
        // row is freshly inflated, it starts from the layout's own visibility and needs no else
        // branch to reset it.
        if (list.get(position).getState()!=2){
            holder.isRead.setVisibility(View.GONE);
        }
        return view;
    }
    private class MyViewHolder{
        private ImageView isRead;
        private TextView title;
        private TextView content;
        private TextView time;
    }
}
