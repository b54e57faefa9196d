/*
 * Shows integral-shop goods in a ListView, with two row layouts that alternate by position parity.
 * getItemViewType picks the layout, and getView inflates it and fills a MyHolder with that
 * layout's views. It then sets the title, the score cost and the official price, and hands the
 * full image URL to DownLoadImageTool for the row's ImageView. The image is sized to half the
 * display width.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager.intergral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.integral.IntegralShopBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;

import java.util.List;

public class IntergralShopListViewAdapter extends ListView_Interface_Adapter<IntegralShopBean.PageModelBean.RecordListBean> {
    private List<IntegralShopBean.PageModelBean.RecordListBean> list;
    private Context context;
    /**
     * The two values getItemViewType returns: type1 for even positions and type2 for odd ones.
     */
    private int type1 = 0;
    private int type2 = 1;

    public IntergralShopListViewAdapter(List<IntegralShopBean.PageModelBean.RecordListBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call because the branches below always inflate a fresh
        // row; the convertView passed in is not read.
        MyHolder myHolder = new MyHolder();

        // Even positions give 0 and use the first layout, odd positions give 1 and use the second.
        int viewType = getItemViewType(position);


        if (viewType == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.intergral_shop_listview_type1_layout, null);
            myHolder.goodsName = (TextView) convertView.findViewById(R.id.intergral_shop_listView_type1_layout_goodsname);
            myHolder.goodsNeedIntergral = (TextView) convertView.findViewById(R.id.intergral_shop_listView_type1_layout_goodsNeedIntergral);
            myHolder.goodsOldPrices = (TextView) convertView.findViewById(R.id.intergral_shop_listView_type1_layout_goodsOldPrice);
            myHolder.goodsImage = (ImageView) convertView.findViewById(R.id.intergral_shop_listView_type1_layout_goods_image);

            // Stores the holder under a keyed tag, using a layout resource id as the key.
            convertView.setTag(R.layout.intergral_shop_listview_type1_layout, myHolder);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.intergral_shop_listview_type2_layout, null);
            myHolder.goodsName = (TextView) convertView.findViewById(R.id.intergral_shop_listView_type2_layout_goodsName);
            myHolder.goodsNeedIntergral = (TextView) convertView.findViewById(R.id.intergral_shop_listView_type2_layout_goodsNeedIntergral);
            myHolder.goodsOldPrices = (TextView) convertView.findViewById(R.id.intergral_shop_listView_type2_layout_goodsOldPrice);
            myHolder.goodsImage = (ImageView) convertView.findViewById(R.id.intergral_shop_listView_type2_layout_goodsImage);
            convertView.setTag(R.layout.intergral_shop_listview_type1_layout, myHolder);
        }
        //设置控件数据
        myHolder.goodsName.setText(list.get(position).getTitle());
        // A score count of 500 shows as " 500积分", with a leading space, and a money value of 99
        // shows as "官方售价：99元".
        myHolder.goodsNeedIntergral.setText(" " + list.get(position).getScoreCount() + "积分");
        myHolder.goodsOldPrices.setText("官方售价：" + list.get(position).getMoney() + "元");
        // The record holds a relative image path, so the server base from AllUrl.ip is put in
        // front of it.
        String url = AllUrl.ip + list.get(position).getImgPath1();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Takes the display width in pixels halved (a 1080-pixel-wide screen gives 540), the row's
        // ImageView and R.mipmap.cup.
        DownLoadImageTool downLoadImageTool = new DownLoadImageTool
                (windowManager.getDefaultDisplay().getWidth() / 2, myHolder.goodsImage, R.mipmap.cup);
        downLoadImageTool.setPic(url, context);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 gives 3 % 2 = 1, so it returns type2 and gets the second layout; position 0
        // returns type1.
        return position % 2 == 0 ? type1 : type2;
    }

    private class MyHolder {
        private TextView goodsName;
        private TextView goodsNeedIntergral;
        private TextView goodsOldPrices;
        private ImageView goodsImage;
    }

}
