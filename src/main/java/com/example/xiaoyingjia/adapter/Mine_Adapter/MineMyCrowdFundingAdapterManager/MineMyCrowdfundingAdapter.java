/*
 * Binds the user's own crowdfunding campaigns into list rows and opens a campaign's detail screen
 * on a tap. It uses the same row layout and view ids as the study list and reuses rows through a
 * holder stored in the row tag. Each bind writes the title, joined count, total count, content and
 * code, then chooses a state image. It also installs a click listener that sends the campaign id
 * to MineMyCrowdFundingDetailsActivity under the key "cfId".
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

import com.example.xiaoyingjia.Bean.MineBean.MineMyCrowdFundingListBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.mineCrowdingFunding.MineMyCrowdFundingDetailsActivity;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

/**
 * 我发起的众筹 的适配器
 */

public class MineMyCrowdfundingAdapter extends ListView_Interface_Adapter<MineMyCrowdFundingListBean.CfListBean> {
    private List<MineMyCrowdFundingListBean.CfListBean> list;
    private Context context;
    /**
     * Built once from the constructor's context and used for every row inflation.
     */
    private final LayoutInflater layoutInflater;
    public MineMyCrowdfundingAdapter(List<MineMyCrowdFundingListBean.CfListBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        // A null convertView means the ListView has no row to recycle; the holder filled here is
        // read back from the tag on later binds of the same row view.
        if (convertView==null){
            convertView = layoutInflater.inflate(R.layout.mine_corwd_funding_center_listitem_layout,null);
            myViewHolder = new MyViewHolder();
            myViewHolder.crowd_funding_title = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_title);
            myViewHolder.crowd_funding_orderNum = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_OrderNum);
            myViewHolder.crow_funding_context = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_content);
            myViewHolder.crowd_funding_Allnum = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_allCount);
            myViewHolder.crowd_funding_ApplyNum = (TextView) convertView.findViewById(R.id.crowd_funding_study_listView_item_inCount);
            myViewHolder.crowd_funding_state = (ImageView) convertView.findViewById(R.id.crowdfunding_study_stateImage);
            convertView.setTag(myViewHolder);
        }else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        myViewHolder.crowd_funding_title.setText(list.get(position).getTitle());
        // The joined count and the total go into two separate views; for example, an inCount of 5
        // and an allCount of 20 show "5/" and "20".
        myViewHolder.crowd_funding_ApplyNum.setText(list.get(position).getInCount()+"/");
        myViewHolder.crow_funding_context.setText(list.get(position).getContent());
        myViewHolder.crowd_funding_orderNum.setText(list.get(position).getCode());
        // The "" turns the total into a String, so the text overload of setText is used.
        myViewHolder.crowd_funding_Allnum.setText(list.get(position).getAllCount()+"");

        // Uses the same mapping as the study list: 1, 2 and 3 each choose one of three images, and
        // any other state sets none.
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
        // position is captured on each bind, so the listener from the row's latest bind decides
        // which campaign opens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineMyCrowdFundingDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The id is converted to a String before it is stored, so the detail screen must
                // read it with getString and the key "cfId".
                bundle.putString("cfId",list.get(position).getCfId()+"");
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
    }
}
