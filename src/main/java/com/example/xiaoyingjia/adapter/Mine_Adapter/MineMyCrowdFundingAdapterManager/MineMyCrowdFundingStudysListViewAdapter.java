/*
 * Shows one row per study item of a crowdfunding list and opens that study's detail screen when a
 * row is tapped. getView reuses recycled rows through a holder kept in the row's tag. It fills the
 * title, sold count, content and code from the item at the position, picks a state image, and
 * installs a click listener. That listener passes the item's study id to
 * MineMyCrowdFundingStudysDetailsActivity. Items are read straight from the same list object
 * handed to the base class, so the list's contents at bind time decide what a row shows.
 */
package com.example.xiaoyingjia.adapter.Mine_Adapter.MineMyCrowdFundingAdapterManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.MineMyCrowdFundingShowStudysBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.mineCrowdingFunding.MineMyCrowdFundingStudysDetailsActivity;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class MineMyCrowdFundingStudysListViewAdapter extends ListView_Interface_Adapter<MineMyCrowdFundingShowStudysBean.StudyCustomListBean> {
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * Kept as a field so getView and its click listeners can index items by position; it is the
     * same reference the constructor passes to the base class.
     */
    private List<MineMyCrowdFundingShowStudysBean.StudyCustomListBean> list;
    public MineMyCrowdFundingStudysListViewAdapter(List<MineMyCrowdFundingShowStudysBean.StudyCustomListBean> list, Context context) {
        super(list, context);
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        // Only a freshly inflated row looks up its views. A recycled row already carries its
        // holder in its tag, so findViewById runs once per row view rather than once per bind.
        if (convertView==null){
            convertView = layoutInflater.inflate(R.layout.mine_corwd_funding_center_listitem_layout,null);
            myViewHolder = new MyViewHolder();
            myViewHolder.crowd_funding_title = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_title);
            myViewHolder.crowd_funding_orderNum = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_OrderNum);
            myViewHolder.crow_funding_context = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_content);
            myViewHolder.crowd_funding_Allnum = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_allCount);
            myViewHolder.crowd_funding_ApplyNum = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_inCount);
            myViewHolder.crowd_funding_state = (ImageView) convertView.findViewById(R.id.crowdfunding_study_stateImage);
            myViewHolder.icon = (ImageView) convertView.findViewById(R.id.mine_corwd_funding_center_listItem_icon);
            convertView.setTag(myViewHolder);
        }else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        myViewHolder.crowd_funding_title.setText(list.get(position).getTitle());
        // The sold count is wrapped in fixed text; for example, an inCount of 12 shows "已售：12份".
        myViewHolder.crowd_funding_ApplyNum.setText("已售："+list.get(position).getInCount()+""+"份");
        myViewHolder.crow_funding_context.setText(list.get(position).getContent());
        // Appending "" makes the argument a String, so setText treats it as text and not as a
        // resource id.
        myViewHolder.crowd_funding_orderNum.setText(list.get(position).getCode()+"");
        // The icon left of the code is hidden on every bind of this list.
        myViewHolder.icon.setVisibility(View.GONE);
        // States 1, 2 and 3 each map to their own image; any other value sets no image.
        switch (list.get(position).getState()){
            case 1:
                myViewHolder.crowd_funding_state.setImageResource(R.mipmap.pic_have_hand);
                break;
            case 2:
                myViewHolder.crowd_funding_state.setImageResource(R.mipmap.icon_complete_already);
                break;
            case 3:
                myViewHolder.crowd_funding_state.setImageResource(R.mipmap.icon_already_end_power);
                break;
            default:
                break;
        }
        // A new listener replaces the row's previous one on each bind, so a recycled row opens the
        // item now shown at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineMyCrowdFundingStudysDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The id is sent as a String under the key "studyId"; for example, an id of 42
                // arrives as "42", so the detail screen must read it with that key and type.
                bundle.putString("studyId",list.get(position).getStudyId()+"");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    private class MyViewHolder{
        TextView crowd_funding_title;//标题
        TextView crowd_funding_orderNum;//订单编号
        TextView crow_funding_context;//文件说明
        TextView crowd_funding_Allnum;//完成数量
        TextView crowd_funding_ApplyNum;//参加的数量
        ImageView crowd_funding_state;//状态
        ImageView icon;//订单编号左边的图标
    }
}
