/*
 * Binds crowdfunding entries to a RecyclerView, one your_want row per HomeBean.CfsBean. Each bind
 * sets title and price, attaches a click listener that opens CrowdfundingCenterActivity with the
 * entry's cfId, and looks up the image through DownImageToolTwoLrucache, falling back to setPic
 * with a placeholder when no cached bitmap comes back. The image lookup in onBindViewHolder builds
 * its own cache objects rather than using the stored MyLruCache.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.HomeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingCenterActivity;
import com.example.xiaoyingjia.toolClass.DownImage.DownImageToolTwoLrucache;
import com.example.xiaoyingjia.toolClass.DownImage.HomePageDataLruCache;
import com.example.xiaoyingjia.toolClass.MyLruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeGassYouWantRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<HomeBean.CfsBean> list;
    private MyLruCache myLruCache;
    private Context context;
    public HomeGassYouWantRecyclerViewAdapter(List<HomeBean.CfsBean> list, Context context ,MyLruCache myLruCache){
        super();
        this.list=list;
        this.myLruCache=myLruCache;
        this.context=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.your_want,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before anything is set, so the holder keeps whatever text, listener
        // and image it last showed.
        if (list.get(position)==null){
            return;
        }
        MyHolder hold= (MyHolder) holder;
        hold.goodsImformation.setText(list.get(position).getTitle());
        hold.goodsPrice.setText(""+list.get(position).getPrice());
        // The position is stored in the layout's tag and the listener reads it back from the
        // clicked view, so the cfId comes from the position the tag holds at click time.
        hold.youwantLayout.setTag(position);
        hold.youwantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CrowdfundingCenterActivity.class);
                Bundle bundle=new Bundle();
                // The cfId is turned into a String with an empty-string prefix and stored as a
                // String extra under the key cfId.
                bundle.putString("cfId",""+list.get((int)v.getTag()).getCfId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // A new soft-reference map and LRU cache are created on every bind and are shared only
        // between that cache and the download tool built from them.
        Map<String, SoftReference<Bitmap>> softMap=new LinkedHashMap<>();
        String url=AllUrl.ip+list.get(position).getImg();
        // maxMemory returns bytes as a long; one eighth becomes the cache size, e.g. a heap of
        // 268435456 bytes gives 33554432. The int cast wraps for limits of 2 GB or more.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        HomePageDataLruCache lruCache=new HomePageDataLruCache(maxMemory / 8,softMap);
        DownImageToolTwoLrucache downImageToolTwoLrucache=new DownImageToolTwoLrucache(context,lruCache,url,softMap);
        // A cache hit sets the bitmap directly; otherwise setPic is asked to fill the view, with
        // pic_shop_recommend as its placeholder resource.
        Bitmap bitmap=downImageToolTwoLrucache.getBitmapFromCache(url);
        if (bitmap!=null){
            hold.goodsPhoto.setImageBitmap(bitmap);
        }
        else {
            downImageToolTwoLrucache.setPic(hold.goodsPhoto,R.mipmap.pic_shop_recommend);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    private class MyHolder extends RecyclerView.ViewHolder{
        private TextView goodsImformation;
        private TextView goodsPrice;
        private ImageView goodsPhoto;
        private TextView oldGoodsPrice;
        private RelativeLayout youwantLayout;

        public MyHolder(View itemView){
            super(itemView);
            goodsImformation=itemView.findViewById(R.id.your_want_goodsImformation);
            goodsPrice=itemView.findViewById(R.id.your_want_goodsPrice);
            goodsPhoto=itemView.findViewById(R.id.your_want_goodsImage);
            youwantLayout=itemView.findViewById(R.id.your_want_layout);
            oldGoodsPrice=itemView.findViewById(R.id.your_want_goodsOldPrice);
        }
    }
}
