/*
 * List adapter that shows the area name of each FindPartJobCityListBean.AreasBean in a row.
 * getView builds each row from a layout and puts the area text into its location TextView. The
 * adapter holds the list given to the constructor and reads rows from it by position.
 */
package com.example.xiaoyingjia.Bean.homeBean.partjob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.FindPartJobCityListBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;

import java.util.List;

public class FindPartJobSelectorAresAdapter extends ListView_Interface_Adapter<FindPartJobCityListBean.AreasBean> {

    private List<FindPartJobCityListBean.AreasBean> list;
    private Context context;

    public FindPartJobSelectorAresAdapter(List<FindPartJobCityListBean.AreasBean> list, Context context) {
        super(list, context);
        // Keeps the same list reference that the constructor received, so getView reads positions
        // straight from it.
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so each position gets its own fresh views.
        View view = LayoutInflater.from(context).inflate(R.layout.find_part_job_location_item_layout, null);

        MyHolder holder = new MyHolder();
        holder.isSelectorImg = (ImageView) view.findViewById(R.id.find_part_job_listView_item_isSelector);
        holder.locationTV = (TextView) view.findViewById(R.id.find_part_job_listView_item_location);

        // Position indexes the list directly, so it must be within 0 to size minus 1.
        holder.locationTV.setText(list.get(position).getArea());

        return view;
    }

    private class MyHolder {

        private ImageView isSelectorImg;
        private TextView locationTV;
    }
}
