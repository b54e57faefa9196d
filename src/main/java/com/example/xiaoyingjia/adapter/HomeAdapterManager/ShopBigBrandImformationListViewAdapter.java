/*
 * Binds brand shop goods records to list rows showing the description, sold count and lowest
 * price. It also wires each row's add image to one shared PublicCallBack. That callback is the
 * same object for every row and is called with no arguments, so the receiving code is not told
 * which item was tapped. Rows are recycled through a holder stored in the view tag.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.ShopBigBrandDetailBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.interface_quote.PublicCallBack;

import java.util.List;

public class ShopBigBrandImformationListViewAdapter extends ListView_Interface_Adapter<ShopBigBrandDetailBean.PageModelBean.RecordListBean> {


    private List<ShopBigBrandDetailBean.PageModelBean.RecordListBean> list;
    private Context context;

    /**
     * Shared by every row; it must be non-null before any add image is tapped.
     */
    private PublicCallBack callBack;

    public ShopBigBrandImformationListViewAdapter(List<ShopBigBrandDetailBean.PageModelBean.RecordListBean> list, Context context, PublicCallBack callBack) {
        super(list, context);
        this.list = list;
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyHolder myHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_imformation_listview_item, null);
            myHolder = new MyHolder();
            myHolder.shop_imformation_listView_item_addImage = (ImageView) convertView.findViewById(R.id.shop_imformation_listView_item_addImage);
            myHolder.shop_imformation_listView_item_GoodsPhoto = (ImageView) convertView.findViewById(R.id.shop_imformation_listView_item_GoodsIcon);
            myHolder.shop_imformation_listView_item_GoodsDetail = (TextView) convertView.findViewById(R.id.shop_imformation_listView_item_goodsDetail);
            myHolder.shop_imformation_listView_item_GoodsPrice = (TextView) convertView.findViewById(R.id.shop_imformation_listView_item_Price);
            myHolder.shop_imformation_listView_item_SoldNum = (TextView) convertView.findViewById(R.id.shop_imformation_listView_item_SoldNum);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // Replaced on every bind, new or recycled. Because it ignores position, every row's add
        // image behaves the same.
        myHolder.shop_imformation_listView_item_addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.CallBack();
            }
        });
        myHolder.shop_imformation_listView_item_GoodsDetail.setText(list.get(position).getDescription());
        // A count of 30 shows as 已售30件.
        myHolder.shop_imformation_listView_item_SoldNum.setText("已售" + list.get(position).getSalCount() + "件");
        // Appending "" selects the CharSequence overload of setText. If getLowestPrice returns an
        // int, passing it alone would be read as a string resource id instead of shown as a
        // number.
        myHolder.shop_imformation_listView_item_GoodsPrice.setText(list.get(position).getLowestPrice() + "");

        return convertView;
    }


    /**
     * Caches the row's views, found once per inflated row.
     */
    private class MyHolder {

        private ImageView shop_imformation_listView_item_GoodsPhoto;
        private ImageView shop_imformation_listView_item_addImage;  //加减图片显示
        private TextView shop_imformation_listView_item_GoodsDetail; //商品名字
        private TextView shop_imformation_listView_item_GoodsPrice; //价格
        private TextView shop_imformation_listView_item_SoldNum; //已出售数量


    }
}
