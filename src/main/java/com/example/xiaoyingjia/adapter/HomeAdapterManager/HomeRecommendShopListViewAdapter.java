/*
 * Lists recommended shops in a ListView with a cached MyViewHolder per row. For each non-null
 * entry getView sets name and description, starts a thumbnail download through DownLoadImageTool
 * from AllUrl.ip plus the shop's thumbnail path, and installs a row click listener that opens
 * ShopNearByPlayParticularsActivity with the shopId, but only for shops whose type is 1.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.HomeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.ShopNearByPlayParticularsActivity;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;

import java.util.List;

public class HomeRecommendShopListViewAdapter extends ListView_Interface_Adapter<HomeBean.ShopListBean> {
    private List<HomeBean.ShopListBean> list;
    private Context context;
    public HomeRecommendShopListViewAdapter(List<HomeBean.ShopListBean> list, Context context) {
        super(list, context);
        this.list=list;
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView==null){
            myViewHolder=new MyViewHolder();
            // With no context nothing can be inflated, so the still-null convertView is returned
            // as the row.
            if (context==null){
                return convertView;
            }
            convertView=LayoutInflater.from(context).inflate(R.layout.shop_recommend,null);
            myViewHolder.shop_photo= (ImageView) convertView.findViewById(R.id.shop_recommend_imageView);
            myViewHolder.title= (TextView) convertView.findViewById(R.id.Home_ShopList_item_Title);
            myViewHolder.introduce= (TextView) convertView.findViewById(R.id.Home_ShopList_item_introduce);
            myViewHolder.shop_rank= (ImageView) convertView.findViewById(R.id.Home_ShopList_item_rank);
            convertView.setTag(myViewHolder);
        }
        else {
            myViewHolder=(MyViewHolder) convertView.getTag();
        }
        // A null entry gets no text, image or click listener in this call.
        if (list.get(position)!=null){
            myViewHolder.title.setText(list.get(position).getName());
            myViewHolder.introduce.setText(list.get(position).getDescription());
            DownLoadImageTool downLoadImageTool=new DownLoadImageTool();
            // The thumbnail path is appended directly to AllUrl.ip with no separator added;
            // pic_shop_recommend is passed as the fallback resource.
            downLoadImageTool.setPic(myViewHolder.shop_photo, AllUrl.ip+list.get(position).getShopThumb(),context,R.mipmap.pic_shop_recommend);
            //监听商家点击
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the final position, so it refers to the entry bound in
                    // this call; any type other than 1 makes the click do nothing.
                    if (list.get(position).getType()==1){
                        Intent intent=new Intent(context, ShopNearByPlayParticularsActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("shopId",""+list.get(position).getShopId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }
    private class MyViewHolder {
        private ImageView shop_photo;
        private TextView title;
        private TextView introduce;
        private ImageView shop_rank;
    }
}
