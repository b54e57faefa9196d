/*
 * Shows product comments in a ListView: each row gets the commenter's nickname, the comment text
 * and the rated time from the record at its position, with the child views found once and cached
 * in a MyHolder stored in the row's tag.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.GoodsImformationBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class GoodsCustmCommentListViewAdapter extends ListView_Interface_Adapter<GoodsImformationBean.PageModelBean.RecordListBean> {
    private Context context;
    private List<GoodsImformationBean.PageModelBean.RecordListBean> list;

    /**
     * The raw List parameter is assigned to the typed field without a check, so its elements must
     * be RecordListBean or the getters in getView throw a ClassCastException at bind time.
     */
    public GoodsCustmCommentListViewAdapter(List list, Context context) {
        super(list, context);
        this.context=context;
        this.list=list;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        MyHolder myHolder;
        if (convertView==null){
            myHolder=new MyHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.goods_comment_item,null);
            myHolder.userIcon=convertView.findViewById(R.id.goods_comment_item_userIcon);
            myHolder.userName=convertView.findViewById(R.id.goods_comment_item_userName);
            myHolder.commentContent=convertView.findViewById(R.id.goods_comment_item_commentContent);
            myHolder.commentTime=convertView.findViewById(R.id.goods_comment_item_commentTime);
            convertView.setTag(myHolder);
        }
        else {
            myHolder= (MyHolder) convertView.getTag();
        }
        // Nickname and rated time are concatenated with an empty string, so a number shows as its
        // decimal text and a null as the word null.
        myHolder.userName.setText(""+list.get(position).getNickname());
        myHolder.commentContent.setText(list.get(position).getContent());
        myHolder.commentTime.setText(""+list.get(position).getRatedTime());
        return convertView;
    }
    private class MyHolder{
        private ImageView userIcon;
        private TextView userName;
        private TextView commentTime;
        private TextView commentContent;
    }
}
