/*
 * Binds crowd-funding study records to list rows. Each row shows the title, content, price, sold
 * count, post date and a remote picture. The record's state sets how the price button looks and
 * what a tap on it does: state 1 sends a pay request through the PayCallBack given at
 * construction, and states 2 and 3 only show a toast. A tap elsewhere on the row opens
 * CrowdfundingStudysDetailsActivity with the record's studyId. Rows are recycled through a holder
 * kept in the view's tag, so each bind rewrites every widget it uses.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean.CrowdFundingStudysListBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingStudysDetailsActivity;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.pay.PayCallBack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CrowdFundingStudysListAdapter extends ListView_Interface_Adapter {


    /**
     * Filled from a raw List in the constructor, so the element type is not checked there. An
     * element of the wrong type fails only when getView calls a getter on it.
     */
    private List<CrowdFundingStudysListBean.PageModelBean.RecordListBean> list;
    private Context context;
    /**
     * Used only by state-1 rows, when their price is tapped.
     */
    private PayCallBack payCallBack;

    public CrowdFundingStudysListAdapter(List list, Context context, PayCallBack payCallBack) {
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
            // Inflated without a parent, so the layout_ attributes on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.crowd_funding_study_listview_item_layout, null);
            myHolder.stateImage = (ImageView) convertView.findViewById(R.id.crowdfunding_study_stateImage);
            myHolder.title = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_title);
            myHolder.content = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_content);
            myHolder.icon = (ImageView) convertView.findViewById(R.id.home_crows_funding_study_listView_item_icon);
            myHolder.price = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_price);
            myHolder.inCount = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_inCount);
            myHolder.allCount = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_allCount);
            myHolder.endTime = (TextView) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_endTime);
            myHolder.home_home_crowd_funding_study_listView_item_countLayout = (LinearLayout) convertView.findViewById(R.id.home_crowd_funding_study_listView_item_countLayout);
            myHolder.goodImag = (ImageView) convertView.findViewById(R.id.croed_funding_study_listView_item_goodImag);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

        myHolder.title.setText(list.get(position).getTitle());
        myHolder.content.setText(list.get(position).getContent());
        // A price of 9.9 shows as ￥9.9. The value is concatenated as getPrice returns it, with no
        // rounding or formatting.
        myHolder.price.setText("￥"+list.get(position).getPrice());
        myHolder.inCount.setText("已售："+list.get(position).getInCount()+"份");
        // Emptied on every bind, so this list never shows a total count.
        myHolder.allCount.setText("");
        // Only the date part is kept. Calendar.getInstance uses the device's default time zone, so
        // the same postTime can fall on a different day on a device in another zone.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar myCal = Calendar.getInstance();
        myCal.setTimeInMillis(list.get(position).getPostTime());
        // The small icon is hidden on every bind, whether the row is new or recycled.
        myHolder.icon.setVisibility(View.GONE);
        myHolder.endTime.setText(" " + formatter.format(myCal.getTime()));
        // The placeholder is decoded on every bind only to read its pixel size. Glide then resizes
        // each loaded picture to that width and height, and a failed load shows the same
        // placeholder.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.crowdfunding);
        Glide.with(context).load(AllUrl.ip+list.get(position).getImg())
                .override(bitmap.getWidth(), bitmap.getHeight())
                .error(R.mipmap.crowdfunding)
                .into(myHolder.goodImag);

        // Only states 1, 2 and 3 are handled. Any other value leaves the state image, price
        // background and price listener as the recycled row last set them.
        switch (list.get(position).getState()) {
            case 1:
                myHolder.stateImage.setImageResource(R.mipmap.title_have_in_hand_green);
                // A recycled row of state 2 or 3 is gray; a payable row takes the orange back.
                myHolder.price.setBackgroundResource(R.color.intergral_sure);
                myHolder.price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the key name, the id and the price as strings. For studyId 12 and
                        // price 9.9 the call is callBack("studyId", "12", context, "9.9").
                        payCallBack.callBack("studyId", list.get(position).getStudyId() + "", context, list.get(position).getPrice() + "");
                    }
                });
                break;
            case 2:
                myHolder.stateImage.setImageResource(R.mipmap.title_already_completed_yellow);
                myHolder.price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "该商品已完成，无法支付", Toast.LENGTH_SHORT).show();
                    }
                });
                myHolder.price.setBackgroundResource(R.mipmap.btn_price_small_gray_background);

                break;
            case 3:
                myHolder.price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "该商品已结束，无法支付", Toast.LENGTH_SHORT).show();
                    }
                });
                // State 3 shares state 2's image and gray button; only the toast text differs.
                myHolder.stateImage.setImageResource(R.mipmap.title_already_completed_yellow);
                myHolder.price.setBackgroundResource(R.mipmap.btn_price_small_gray_background);
                break;
        }

        // The price view has its own click listener and so takes its own taps. Tapping the price
        // therefore pays or toasts without also opening the details screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CrowdfundingStudysDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The id is stored as a String, so the details screen must read it with
                // getString("studyId").
                bundle.putString("studyId", list.get(position).getStudyId() + "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    /**
     * Caches the row's views once per inflated row, so later binds skip findViewById.
     */
    private class MyHolder {

        private TextView price;
        private TextView allCount;
        private TextView inCount;
        private TextView content;
        private TextView title;
        private TextView endTime;
        private ImageView icon;
        private ImageView stateImage;
        private LinearLayout home_home_crowd_funding_study_listView_item_countLayout;
        private ImageView goodImag;
    }
}
