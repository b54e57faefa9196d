/*
 * Shows the user's collected shops in a ListView, each row stretched to screen width with a
 * thumbnail, name, description and sold count. Tapping a row opens the shop details screen with
 * the shop id. Tapping the delete control builds a fresh POST request to removeCollection.action
 * and fills its parameter map with the login token and shop id. It then removes the item from the
 * list, queues the request on the caller's RequestQueue and redraws the list. The response is only
 * logged and errors get an empty handler, so the row leaves the list whatever the server replies.
 */
package com.example.xiaoyingjia.adapter.Mine_Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.MineBean.MyCollectBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.ShopNearByPlayParticularsActivity;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;
import com.example.xiaoyingjia.toolClass.InitLoginToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyColectAdapter extends ListView_Interface_Adapter<MyCollectBean.PageModelBean.RecordListBean> {
    private Context context;
    private List<MyCollectBean.PageModelBean.RecordListBean> list;
    /**
     * The parameter map of the latest delete; each click gets a new one with its own request.
     */
    private Map<String,String> deleteCollection=new HashMap<>();
    private String loginToken;
    /**
     * Replaced on every initRequest call; the delete click queues whichever request was built
     * last.
     */
    private StringRequest deleteRequest;
    /**
     * Supplied by the caller, so deletes go through the caller's queue.
     */
    private RequestQueue requestQueue;
    /**
     * Reused on each bind to hand the widened width back to the row layout.
     */
    private ViewGroup.LayoutParams params;
    public MyColectAdapter(List<MyCollectBean.PageModelBean.RecordListBean> list,Context context,RequestQueue requestQueue){
        super(list,context);
        this.context=context;
        this.list=list;
        this.requestQueue=requestQueue;
        // The request is built here and again for every delete, which also reads the login token
        // again.
        initRequest();
    }
    /**
     * 删除商家收藏接口
     */
    private void initRequest() {
        String deleteUrl=AllUrl.ip + "removeCollection.action";
        loginToken=InitLoginToken.getLoginToken(context);
        // Volley posts the body from getParams at send time, so each request keeps its own map
        // and two quick deletes send their own shopIds.
        deleteCollection=new HashMap<>();
        // An anonymous class can only capture an effectively final local, and copying the field
        // here pins the map this request will send even after the field is reassigned.
        final Map<String,String> deleteMap=deleteCollection;
        deleteRequest=new StringRequest(Request.Method.POST, deleteUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                 // Only logs the server reply, because the list was already changed before the
                 // request was sent.
                 Log.i("TAG", "onResponse: 移除收藏"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return deleteMap;
            }
        };
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
         MyViewHolder holder;
         // A new row is inflated with no parent only when no recycled view is given, and its
         // holder is stored in the tag.
         if (convertView==null){
             holder=new MyViewHolder();
             convertView=LayoutInflater.from(context).inflate(R.layout.mine_colect_listview_item,null);
             holder.shopName=convertView.findViewById(R.id.mine_colect_listview_item_shopName);
             holder.shopContent=convertView.findViewById(R.id.mine_collect_listView_content);
             holder.ImageViewCoupon=convertView.findViewById(R.id.mine_collect_listView_coupon);
             holder.ShopIcon=convertView.findViewById(R.id.mine_colect_listView_ShopIcon);
             holder.shopDelete=convertView.findViewById(R.id.mine_colect_shop_delect);
             holder.soldNum=convertView.findViewById(R.id.mine_collect_listView_soldNum);
             convertView.setTag(holder);
         }else{
            holder= (MyViewHolder) convertView.getTag();
         }
         // The outer layout is looked up on every bind, since both its width and its click
         // listener are set each time.
         LinearLayout layout=convertView.findViewById(R.id.mine_colect_shop_layout);
          holder.shopName.setText(list.get(position).getShop().getName());
          holder.shopContent.setText(list.get(position).getShop().getDescription());
          holder.soldNum.setText(""+list.get(position).getSalCount());
          // The default display's width in pixels is used to stretch the row and, divided by four,
          // is passed to DownLoadImageTool; a 1080-pixel display gives 270.
          WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
          // Setting both the minimum width and the layout params width makes the row as wide as
          // the screen even if its layout declares less.
          layout.setMinimumWidth(width);
          params=layout.getLayoutParams();
          params.width=width;
          layout.setLayoutParams(params);
          DownLoadImageTool downLoadImageTool=new DownLoadImageTool(width/4,holder.ShopIcon,R.mipmap.pic_shop_collection);
          downLoadImageTool.setPicByXutils(AllUrl.ip+list.get(position).getShop().getShopThumb(),context);
          // The listener captures the position of this bind.
          holder.shopDelete.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The params must be filled before the request is queued, because getParams
                  // reads the map when the request is sent.
                  initRequest();
                  deleteCollection.put("loginToken",loginToken);
                  deleteCollection.put("shopId",""+list.get(position).getShop().getShopId());
                  // Removing the item before queueing makes the row disappear at once, and every
                  // later item shifts down one position.
                  list.remove(position);
                  requestQueue.add(deleteRequest);
                  // notifyDataSetInvalidated makes the ListView rebuild its rows from the
                  // shortened list.
                  MyColectAdapter.this.notifyDataSetInvalidated();
              }
          });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "onClic 删除");
                Intent intent=new Intent(context, ShopNearByPlayParticularsActivity.class);
                Bundle bundle=new Bundle();
                // Uses the same "shopId" string extra as the nearby-shop list, so both screens
                // open details the same way.
                bundle.putString("shopId",""+list.get(position).getShop().getShopId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
         return convertView;
    }
    private class MyViewHolder{
      private TextView shopName;
      private TextView shopContent;
      private ImageView ShopIcon;
      private ImageView ImageViewCoupon;
      private TextView soldNum;
      private TextView shopDelete;
    }
}
