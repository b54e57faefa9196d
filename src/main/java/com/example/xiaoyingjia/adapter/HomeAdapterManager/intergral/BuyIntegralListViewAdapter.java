/*
 * Lists integral purchase offers in a ListView, one row per record showing its score count and RMB
 * price. getView reuses rows through a holder kept in the row's tag and fills the texts from list
 * at the given position. A tap on a row's buy button passes that record's sale id to the
 * BuyIntergralInterface given to the constructor.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager.intergral;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.xiaoyingjia.Bean.homeBean.integral.ShowBuyIntegralBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.interface_quote.BuyIntergralInterface;

import java.util.List;

public class BuyIntegralListViewAdapter extends ListView_Interface_Adapter<ShowBuyIntegralBean.PageModelBean.RecordListBean> {
    private List<ShowBuyIntegralBean.PageModelBean.RecordListBean> list;
    private Context context;
    private RequestQueue requestQueue;
    private StringRequest confirmBuyRequest;
    private SharedPreferences loginSharedPreferences;
    /**
     * Set once in the constructor; the buy-button listener in getView calls it.
     */
    private BuyIntergralInterface callBack;


    public BuyIntegralListViewAdapter(List<ShowBuyIntegralBean.PageModelBean.RecordListBean> list, Context context,BuyIntergralInterface callBack) {
        super(list, context);
        this.list = list;
        this.context = context;
        this.callBack=callBack;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;

        // A null convertView means there is no row to reuse, so one is inflated and its TextViews
        // are looked up once and cached in a MyHolder tag; later calls read the holder back
        // instead.
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_integral_buy_integral_listview_item, null);
            myHolder.buyBtn = (TextView) convertView.findViewById(R.id.home_integral_buyintegral_listView_item_BuyBtn);
            myHolder.integralPrice = (TextView) convertView.findViewById(R.id.home_integral_buyintegral_listView_item_Price);
            myHolder.integralNum = (TextView) convertView.findViewById(R.id.home_integral_buyintegral_listView_item_IntegralNum);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        Log.i("TAG", "getView: "+list.get(position).getScoreCount());
        // For a record with score count 100 and rmb 50, the row reads "积分：100个" and "￥50元".
        myHolder.integralNum.setText("积分："+list.get(position).getScoreCount()+"个");
        myHolder.integralPrice.setText("￥"+list.get(position).getRmb()+"元");
        //点击事件
        myHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "onResponse: 购买积分按钮");
                callBack.callBack(list.get(position).getSaleId());
            }
        });

        return convertView;
    }


    private class MyHolder {
        private TextView buyBtn;
        private TextView integralNum;
        private TextView integralPrice;

    }
}
