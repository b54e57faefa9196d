/*
 * Shows part-time job records in a list and opens a detail screen for the tapped one. partJobType
 * is fixed at construction; it selects which time field a row shows and is passed on to the detail
 * screen. getView reuses a MyViewHolder from the row's tag, fills the texts and sets a new click
 * listener on every bind, so a recycled row opens the item it currently shows.
 */
package com.example.xiaoyingjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.MyPartJobBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.PartTimeJobImfomationActivity;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.util.List;

public class PartTimeJobListViewAdapter extends BaseAdapter {
    private Context context;
    private List<MyPartJobBean.PageModelBean.RecordListBean> list;
    /**
     * 0 makes the row time come from getPostTime; any other value makes it parse getIntTime as a
     * long.
     */
    private int partJobType;

    public PartTimeJobListViewAdapter(List<MyPartJobBean.PageModelBean.RecordListBean> list, Context context, int partJobType) {
        this.context = context;
        this.list = list;
        this.partJobType = partJobType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myparttime_job_item_layout, null);
            holder.jobName = (TextView) convertView.findViewById(R.id.myparttime_job_item_job_name);
            holder.jobAdress = (TextView) convertView.findViewById(R.id.myparttime_job_item_job_adress);
            holder.jobTime = (TextView) convertView.findViewById(R.id.myparttime_job_item_job_time);
            holder.salary = (TextView) convertView.findViewById(R.id.mypartTime_job_item_layout_salary);
            convertView.setTag(holder);

        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.jobName.setText(list.get(position).getName());
        if (partJobType == 0) {
            holder.jobTime.setText(StringTool.forMatTime(list.get(position).getPostTime()));
        } else {
            // getIntTime yields a string; if Long.parseLong throws, the exception is caught and
            // setText is skipped, so jobTime is not updated for that row.
            try {
                holder.jobTime.setText(StringTool.forMatTime(Long.parseLong(list.get(position).getIntTime())));
            } catch (Exception e) {
            }
        }
        // Address and detail are joined with no separator, here and in the extras passed on a
        // click.
        holder.jobAdress.setText(list.get(position).getAddress() + list.get(position).getAddrDetail());
        holder.salary.setText(list.get(position).getSalary() + "元");
        // The listener is replaced on each bind and captures the final position, so it reads the
        // item the row shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PartTimeJobImfomationActivity.class);
                // Every value goes in as a String, most through + "", except partJobType, which
                // stays an int, and qrCodePath, which is put as returned.
                Bundle bundle = new Bundle();
                bundle.putString("jobName", list.get(position).getName());
                bundle.putString("address", list.get(position).getAddress() + list.get(position).getAddrDetail());
                bundle.putString("jobIntro", list.get(position).getDescription());
                bundle.putString("jobtime", list.get(position).getBeginTime() + "");
                bundle.putString("jobSalary", list.get(position).getSalary() + "");
                bundle.putString("jobGender", list.get(position).getGender() + "");
                bundle.putString("jobPayMent", list.get(position).getPayment() + "");
                bundle.putString("empCount", list.get(position).getEmpCount() + "");
                bundle.putString("hasCount", list.get(position).getHasCount() + "");
                bundle.putString("name", list.get(position).getRealName() + "");
                bundle.putString("contact", list.get(position).getContact() + "");
                bundle.putInt("partJobType", partJobType);
                bundle.putString("qrCodePath", list.get(position).getQrCodePath());
                intent.putExtras(bundle);
                // Started from the context given at construction.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class MyViewHolder {
        private TextView jobName;
        private TextView jobTime;
        private TextView jobAdress;
        private TextView salary;
    }
}
