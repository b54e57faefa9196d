/*
 * Feeds a ListView of a shop's goods records. It shows each record's sold count and description in
 * a row layout that is reused through a holder stored in the view's tag.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager.nearByPlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.ShopNearByPlayParticularsBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class ShopNearByPlayParticularsListViewAdapter extends ListView_Interface_Adapter<ShopNearByPlayParticularsBean.PageModelBean.RecordListBean> {
    private List<ShopNearByPlayParticularsBean.PageModelBean.RecordListBean> list;
    private Context context;
    /**
     * Keeps the same list reference as the base class, so getView reads the caller's list as it
     * currently stands.
     */
    public ShopNearByPlayParticularsListViewAdapter(List<ShopNearByPlayParticularsBean.PageModelBean.RecordListBean> list, Context context)
    {
        super(list,context);
        this.list=list;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHoldere myViewHoldere;
        // A new row is inflated only when no recycled view is offered, and all four views are
        // looked up once and cached in the holder.
        if(convertView==null){
            myViewHoldere=new MyViewHoldere();
            convertView=LayoutInflater.from(context).inflate(R.layout.shop_near_by_play_particulars_listview_layout,parent,false);
            myViewHoldere.description_TV=convertView.findViewById(R.id.shop_near_by_play_particulars_listView_goodsImformation);
            myViewHoldere.price=convertView.findViewById(R.id.shop_near_by_play_particulars_listView_priceBig);
            myViewHoldere.goodsPhoto=convertView.findViewById(R.id.shop_near_by_play_particulars_listView_GoodsPhoto);
            myViewHoldere.sold_num=convertView.findViewById(R.id.shop_near_by_play_particulars_listView_SoldNum);
            convertView.setTag(myViewHoldere);
        }else{
            // A recycled row brings back its holder, so no findViewById calls repeat.
            myViewHoldere= (MyViewHoldere) convertView.getTag();
        }
        // The count is concatenated to an empty string so that setText receives a CharSequence;
        // passing the int directly would be taken as a string resource id.
        myViewHoldere.sold_num.setText(""+list.get(position).getSalCount());
       myViewHoldere.description_TV.setText(list.get(position).getDescription());
        return convertView;
    }
    private class MyViewHoldere{
        private ImageView goodsPhoto;
        private TextView description_TV;
        private TextView sold_num;
        private TextView price;
    }
}
