/*
 * Binds crowd-funding center records to list rows and reuses the study list's row layout. Each row
 * shows the title, content, price, a sold-of-total count, post date and a remote picture. The
 * record's state sets the price button's look and click: state 1 pays through the PayCallBack
 * keyed by cfId, and states 2 and 3 only toast. A row tap opens CrowdfundingCenterActivity with
 * the cfId. Rows are recycled through a holder stored in the view tag.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager.CrowdFundingAdapterManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean.CrowdfBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingCenterActivity;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.pay.PayCallBack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CrowdfundingCenterListViewAdapter extends ListView_Interface_Adapter<CrowdfBean.PageModelBean.RecordListBean> {


    /**
     * The same list reference handed to the base class; getView reads items straight from it.
     */
    private List<CrowdfBean.PageModelBean.RecordListBean> list;
    private Context context;
    /**
     * Called only from state-1 rows when their price is tapped.
     */
    private PayCallBack payCallBack;


    public CrowdfundingCenterListViewAdapter(List<CrowdfBean.PageModelBean.RecordListBean> list, Context context, PayCallBack payCallBack) {
        super(list, context);
        this.list = list;
        this.context = context;
        this.payCallBack = payCallBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.crowd_funding_study_listview_item_layout, null);
            myHolder.stateImage = (ImageView) convertView.findViewById(R.id.crowdfunding_study_stateImage);
            myHolder.title = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_title);
            myHolder.content = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_content);
            myHolder.price = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_price);
            myHolder.inCount = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_inCount);
            myHolder.allCount = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_allCount);
            myHolder.endTime = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_endTime);
            myHolder.goodImage = (ImageView) convertView.findViewById(R.id.croed_funding_study_listView_item_goodImag);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        myHolder.title.setText(list.get(position).getTitle());
        myHolder.content.setText(list.get(position).getContent());
        myHolder.price.setText("￥" + list.get(position).getPrice());
        // With inCount 5 and allCount 20, the two views read " 5" and "/20". Side by side they
        // form a sold-of-total count.
        myHolder.inCount.setText(" " + list.get(position).getInCount());
        myHolder.allCount.setText("/" + list.get(position).getAllCount());
        // Keeps only the date, in the device's default time zone.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar myCal = Calendar.getInstance();
        // The target size comes from pic_default_crowd_funding, but the failure image is a
        // different drawable, crowdfunding. That failure image is shown in place of the picture,
        // which was sized from the first drawable.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.pic_default_crowd_funding);
        Glide.with(context).load(AllUrl.ip + list.get(position).getImg())
                .override(bitmap.getWidth(), bitmap.getHeight())
                .error(R.mipmap.crowdfunding)
                .into(myHolder.goodImage);
        // Setting the time after the image request is harmless, because formatting happens only on
        // the next line.
        myCal.setTimeInMillis(list.get(position).getPostTime());

        myHolder.endTime.setText(" " + formatter.format(myCal.getTime()));
        // States other than 1, 2 and 3 change none of these widgets, so a recycled row keeps its
        // previous item's look and price listener.
        switch (list.get(position).getState()) {
            case 1:
                myHolder.stateImage.setImageResource(R.mipmap.title_have_in_hand_green);
                // A recycled row of state 2 or 3 is gray; a payable row takes the orange back.
                myHolder.price.setBackgroundResource(R.color.intergral_sure);
                myHolder.price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For cfId 7 and price 50 the call is callBack("cfId", "7", context,
                        // "50").
                        payCallBack.callBack("cfId", list.get(position).getCfId() + "", context, list.get(position).getPrice() + "");
                    }
                });
                break;
            case 2:
                myHolder.stateImage.setImageResource(R.mipmap.title_already_completed_yellow);
                myHolder.price.setBackgroundResource(R.mipmap.btn_price_small_gray_background);
                myHolder.price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "该商品已完成，无法支付", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // State 3 looks the same as state 2; only the toast text differs.
            case 3:
                myHolder.price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "该商品已结束，无法支付", Toast.LENGTH_SHORT).show();
                    }
                });
                myHolder.stateImage.setImageResource(R.mipmap.title_already_completed_yellow);
                myHolder.price.setBackgroundResource(R.mipmap.btn_price_small_gray_background);
                break;
        }
        // The price view consumes its own taps, so only taps outside it open the center screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrowdfundingCenterActivity.class);
                Bundle bundle = new Bundle();
                // Stored as a String, so the target screen must read "cfId" with getString.
                bundle.putString("cfId", list.get(position).getCfId() + "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    /**
     * Caches the row's views once per inflated row; there is no icon field here, unlike the study
     * adapter's holder.
     */
    private class MyHolder {
        private ImageView stateImage;
        private TextView title;
        private TextView content;
        private TextView price;
        private TextView inCount;
        private TextView allCount;
        private TextView endTime;
        private ImageView goodImage;
    }
}
