/*
 * Builds part-time job rows for a ListView from JusBean entries, each wrapping a job with address,
 * salary, name, description, shop name and tag, plus a user thumbnail. getView recycles rows
 * through a MyHolder kept in the view tag, picks a label image from the job tag, fills the text
 * views, then starts image loads into the avatar view. The RequestQueue given to the constructor
 * is used only for the LoadUserIcon request.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.example.xiaoyingjia.Bean.homeBean.FindPartJobBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.LoadUserIcon;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.util.List;

public class FindPartJobListViewAdapter extends ListView_Interface_Adapter<FindPartJobBean.JusBean> {
    private Context context;
    private List<FindPartJobBean.JusBean> list;
    /**
     * Volley queue passed through to LoadUserIcon for the avatar request.
     */
    private RequestQueue requestQueue;
    public FindPartJobListViewAdapter(List<FindPartJobBean.JusBean> list, Context context,RequestQueue requestQueue) {
        super(list, context);
        this.context=context;
        this.list=list;
        this.requestQueue=requestQueue;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        MyHolder myHolder;
        if (convertView==null){
            myHolder=new MyHolder();
            // Inflating with a null parent means the row root gets no layout params from the
            // ListView, which supplies default ones when it adds the row.
            convertView= LayoutInflater.from(context).inflate(R.layout.find_part_job_listview_item,null);
            myHolder.partBossIcon= (ImageView) convertView.findViewById(R.id.find_part_job_listView_item_BossIcon);
            myHolder.partJobName= (TextView) convertView.findViewById(R.id.found_partjob_listView_item_jobname);
            myHolder.partJobPay= (TextView) convertView.findViewById(R.id.found_partjob_listView_item_jobpay);
            myHolder.partJobContent= (TextView) convertView.findViewById(R.id.found_partjob_listView_item_content);
            myHolder.location= (TextView) convertView.findViewById(R.id.find_part_job_listView_item_location);
            myHolder.boosName= (TextView) convertView.findViewById(R.id.find_part_job_listView_item_BossName);
            myHolder.bossType= (ImageView) convertView.findViewById(R.id.find_part_job_listView_item_BossType);
            convertView.setTag(myHolder);
            // The job tag is stored on the label view and read back as an int; a tag of 1 shows
            // the enterprise label and any other value shows the personal label.
            myHolder.bossType.setTag(list.get(position).getJob().getJobTag());
            if((int)myHolder.bossType.getTag()==1){
                Log.i("TAG", "getView: 1");
                myHolder.bossType.setImageResource(R.mipmap.pic_enterprise_green_label);
            }
            else {
                Log.i("TAG", "getView: 2");
                myHolder.bossType.setImageResource(R.mipmap.pic_personal_yellow_label);
            }
        }
        else {
            myHolder= (MyHolder) convertView.getTag();
            // A recycled row must have its label chosen again here, otherwise it would keep the
            // image set for the position it showed before.
            myHolder.bossType.setTag(list.get(position).getJob().getJobTag());
            if((int)myHolder.bossType.getTag()==1){
                Log.i("TAG", "getView: 1");
                myHolder.bossType.setImageResource(R.mipmap.pic_enterprise_green_label);
            }
            else {
                Log.i("TAG", "getView: 2");
                myHolder.bossType.setImageResource(R.mipmap.pic_personal_yellow_label);
            }
        }
        myHolder.partBossIcon.getTag();
        myHolder.location.setText(list.get(position).getJob().getAddress());
        // Salary is concatenated with an empty string so setText receives its text; a bare int
        // argument would select the resource-id overload of setText instead.
        myHolder.partJobPay.setText(""+list.get(position).getJob().getSalary());
        myHolder.partJobName.setText(list.get(position).getJob().getName());
        myHolder.partJobContent.setText(list.get(position).getJob().getDescription());
        myHolder.boosName.setText(list.get(position).getJob().getShopName());
        // Glide loads the user thumbnail into the avatar with a centre crop and a cross-fade,
        // showing the testlogin image while loading and when loading fails.
        Glide.with(context)
                .load(list.get(position).getUserThumb())
                .centerCrop()
                .error(R.mipmap.testlogin)
                .placeholder(R.mipmap.testlogin)
                .crossFade()
                .into(myHolder.partBossIcon);
            // When StringTool.isNull reports the thumbnail as present, LoadUserIcon also requests
            // it through the shared queue into the same ImageView.
            if (!StringTool.isNull(list.get(position).getUserThumb())) {
                new LoadUserIcon().loadBitmap(requestQueue,list.get(position).getUserThumb(),context,myHolder.partBossIcon );
            }
        return convertView;
    }
    private class MyHolder{
        private ImageView partBossIcon;
        private TextView partJobName;
        private TextView partJobPay;
        private TextView partJobContent;
        private TextView location;
        private TextView boosName;
        private ImageView bossType;
    }
}
