/*
 * Lists the integral sale records in a ListView. getView reuses rows through a holder in the
 * view's tag and fills in each record's real RMB price and score count. It shows one of two state
 * labels: the "selling" label when the record's state is 1 and the "sold" label otherwise.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager.intergral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.integral.ShowSellIntegralBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

//我卖出的积分的适配器
public class Sell_IntegralAdapter extends ListView_Interface_Adapter<ShowSellIntegralBean.PageModelBean.RecordListBean> {
    private List<ShowSellIntegralBean.PageModelBean.RecordListBean> list; //数据
    private Context context;

    public Sell_IntegralAdapter(List<ShowSellIntegralBean.PageModelBean.RecordListBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        // A row is inflated and its four TextViews looked up only when no convertView is given;
        // otherwise the cached holder is read from the tag.
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_integral_sell_item, null);
            myHolder.integralCount = (TextView) convertView.findViewById(R.id.home_integral_sell_item_Count);
            myHolder.integralPrice = (TextView) convertView.findViewById(R.id.home_integral_sell_item_price);
            myHolder.integralState_Selling = (TextView) convertView.findViewById(R.id.home_integral_sell_item_sellimg);
            myHolder.integralState_Selled = (TextView) convertView.findViewById(R.id.home_integral_sell_item_selled);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

        // Appending "" turns the value into a String before it is passed to setText.
        myHolder.integralPrice.setText(list.get(position).getRealRmb()+"");
       //卖出记录的状态
        if(list.get(position).getState()==1){
            myHolder.integralState_Selled.setVisibility(View.GONE);
            myHolder.integralState_Selling.setVisibility(View.VISIBLE);
        }
        else{
            myHolder.integralState_Selled.setVisibility(View.VISIBLE);
            myHolder.integralState_Selling.setVisibility(View.GONE);
        }
        myHolder.integralCount.setText(list.get(position).getScoreCount()+"");
        return convertView;
    }

    private class MyHolder {
        private TextView integralCount; //积分
        private TextView integralPrice; //售价
        private TextView integralState_Selling; //积分的状态
        private TextView integralState_Selled; //售出的积分的状态

    }
}
