/*
 * Shows nearby shops in a RecyclerView. Each row shows the shop's thumbnail, name, distance and a
 * collect icon whose selected state follows the shop's collection flag. The list passed in is kept
 * as given and read on every bind, so changes to it appear once the owner notifies the adapter.
 * Tapping the thumbnail opens the shop details screen with the shop id as a string extra named
 * "shopId".
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager.nearByPlay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.MineBean.NearByPlayDetailsBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.ShopNearByPlayParticularsActivity;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;

import java.util.ArrayList;
import java.util.List;

public class NearByPalyRecyclerViewAdapter extends RecyclerView.Adapter{
    private List<NearByPlayDetailsBean.ShopListBean> list=new ArrayList<>();
    private Context context;
    /**
     * Stores the caller's list itself, so the adapter always reads the caller's current contents.
     */
    public NearByPalyRecyclerViewAdapter( List<NearByPlayDetailsBean.ShopListBean> list, Context context){
        this.list=list;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the parent, while RecyclerView does the attaching itself.
        View view= LayoutInflater.from(context).inflate(R.layout.near_by_play_shop_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
          MyViewHolder viewHolder= (MyViewHolder) holder;
          // Each bind sets a new listener, which replaces the one left from whatever row this
          // holder showed before; it reads the list at the bound position when clicked.
          viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent=new Intent(context, ShopNearByPlayParticularsActivity.class);
                  Bundle bundle=new Bundle();
                  // The id is turned into a string by concatenation, so the details screen has to
                  // read it with getString.
                  bundle.putString("shopId",""+list.get(position).getShop().getShopId());
                  intent.putExtras(bundle);
                  context.startActivity(intent);
              }
          });
              viewHolder.shopName.setText(list.get(position).getShop().getName());
              // The distance gets a km suffix appended, e.g. 1.5 shows as "1.5km".
              viewHolder.shopDistance.setText(list.get(position).getDistance() + "km");
              // Both branches below set the selected state, so a reused holder never keeps the
              // previous row's collect state.
              viewHolder.isCollect.setImageResource(R.drawable.collect_selector);
              // Only a flag of exactly 1 counts as collected; any other value shows as not
              // collected.
              if (list.get(position).getShop().getIsCollection()==1){
                  viewHolder.isCollect.setSelected(true);
              }else{
                  viewHolder.isCollect.setSelected(false);
              }
              DownLoadImageTool downLoadImageTool=new DownLoadImageTool();
              // The shop's thumbnail path is joined onto AllUrl.ip to form the full address before
              // the image is loaded into the head image.
              downLoadImageTool.setPic(viewHolder.headImage,AllUrl.ip+list.get(position).getShop().getShopThumb(),context,R.mipmap.pic_shop_recommend);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the four row views, looked up once when the row is created so that binding does not
     * search the layout again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView headImage;
        private TextView shopName;
        private ImageView isCollect;
        private TextView shopDistance;
        public MyViewHolder(View itemView) {
            super(itemView);
            headImage=itemView.findViewById(R.id.near_by_play_shop_item_head_iamge);
            shopName=itemView.findViewById(R.id.near_by_play_shop_item_shopName);
            isCollect=itemView.findViewById(R.id.near_by_play_shop_item_collect_icon);
            shopDistance=itemView.findViewById(R.id.near_by_play_shop_item_shopDistance);
        }
    }

}
