/*
 * Shows integral-shop goods in a RecyclerView, alternating two row layouts by position parity as
 * getItemViewType decides. onCreateViewHolder inflates the layout for the given type and caches
 * its views in a MyHolder. onBindViewHolder fills the title, the score cost and the official
 * price, and passes the image URL to DownLoadImageTool. It also makes the whole row open
 * IntergralGoodsActivity for that record's itemId.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager.intergral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.integral.IntegralShopBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.integral.IntergralGoodsActivity;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;

import java.util.List;

public class IntergralShopRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<IntegralShopBean.PageModelBean.RecordListBean> list;
    private Context context;

    public IntergralShopRecyclerViewAdapter(Context context,List<IntegralShopBean.PageModelBean.RecordListBean> list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder myHolder;
        View view;
        // viewType comes from getItemViewType, so 0 means an even position and the first layout.
        if (viewType == 0) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves adding it to the RecyclerView.
            view = LayoutInflater.from(context).inflate(R.layout.intergral_shop_listview_type1_layout, parent, false);
            myHolder=new MyHolder(view);
            myHolder.goodsName = (TextView) view.findViewById(R.id.intergral_shop_listView_type1_layout_goodsname);
            myHolder.goodsNeedIntergral = (TextView) view.findViewById(R.id.intergral_shop_listView_type1_layout_goodsNeedIntergral);
            myHolder.goodsOldPrices = (TextView) view.findViewById(R.id.intergral_shop_listView_type1_layout_goodsOldPrice);
            myHolder.goodsImage = (ImageView) view.findViewById(R.id.intergral_shop_listView_type1_layout_goods_image);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.intergral_shop_listview_type2_layout, parent, false);
            myHolder=new MyHolder(view);
            myHolder.goodsName = (TextView) view.findViewById(R.id.intergral_shop_listView_type2_layout_goodsName);
            myHolder.goodsNeedIntergral = (TextView) view.findViewById(R.id.intergral_shop_listView_type2_layout_goodsNeedIntergral);
            myHolder.goodsOldPrices = (TextView) view.findViewById(R.id.intergral_shop_listView_type2_layout_goodsOldPrice);
            myHolder.goodsImage = (ImageView) view.findViewById(R.id.intergral_shop_listView_type2_layout_goodsImage);
        }

        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns MyHolder.
        MyHolder myHolder= (MyHolder) holder;
        //设置控件数据
        myHolder.goodsName.setText(list.get(position).getTitle());
        myHolder.goodsNeedIntergral.setText(" " + list.get(position).getScoreCount() + "积分");
        myHolder.goodsOldPrices.setText("官方售价：" + list.get(position).getMoney() + "元");
        // The record's relative image path is joined to the server base in AllUrl.ip.
        String url = AllUrl.ip + list.get(position).getImgPath1();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Takes half the display width in pixels, the row's ImageView and R.mipmap.cup.
        DownLoadImageTool downLoadImageTool = new DownLoadImageTool
                (windowManager.getDefaultDisplay().getWidth() / 2, myHolder.goodsImage, R.mipmap.cup);
        //整体布局的点击事件
        myHolder.view.setTag(position);
        myHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IntergralGoodsActivity.class);
                Bundle bundle = new Bundle();
                // The item id is turned into a String by appending "", so an id of 42 is sent
                // under the key "itemId" as "42".
                bundle.putString("itemId", list.get((int) v.getTag()).getItemId() + "");
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        downLoadImageTool.setPic(url, context);

    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 and odd positions get type 1; for example position 5 gives 5 %
        // 2 = 1.
        return position % 2 == 0 ? 0:1;
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the list given to the constructor.
        return list.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView goodsName;
        private TextView goodsNeedIntergral;
        private TextView goodsOldPrices;
        private ImageView goodsImage;
        /**
         * Keeps the row's root view so onBindViewHolder can tag it and make the whole row
         * clickable.
         */
        private View view;

        public MyHolder(View itemView) {
            super(itemView);
            view=itemView;
        }
    }
}
