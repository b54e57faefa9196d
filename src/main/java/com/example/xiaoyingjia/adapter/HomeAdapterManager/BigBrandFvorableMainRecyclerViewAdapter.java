/*
 * Feeds a RecyclerView with one header row followed by one row per record from a BigBrandBean
 * page. The constructor inserts a null placeholder at index 0 of the record list, so list
 * positions match adapter positions and the item count includes the header. getItemViewType
 * reports 0 for position 0 and 1 everywhere else, onCreateViewHolder inflates the matching layout
 * for that type, and onBindViewHolder fills only the record rows.
 */
package com.example.xiaoyingjia.adapter.HomeAdapterManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.bigBrand.BigBrandBean;
import com.example.xiaoyingjia.R;

import java.util.List;

public class BigBrandFvorableMainRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<BigBrandBean.PageModelBean.RecordListBean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * View type returned for every non-header position; onCreateViewHolder inflates the item
     * layout only for 1, and any other type gets the header layout.
     */
    private int itemType=1;
    //0为头布局1为item布局

    public BigBrandFvorableMainRecyclerViewAdapter(BigBrandBean bigBrandBean, Context context) {
        this.context=context;
        this.list=bigBrandBean.getPageModel().getRecordList();
        // The null at index 0 stands for the header, so a page of 5 records gives 6 items with
        // records at positions 1 to 5; this needs getRecordList to return a non-null list that
        // accepts insertion.
        list.add(0,null);
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        if (viewType==1){
            View v = inflater.inflate(R.layout.home_big_brand_fvorable_main_recyclerview_item, parent, false);
            viewHolder= new MyRVHolder(v);
        }
        else {
            View v = inflater.inflate(R.layout.home_big_brand_fvorable_head_layout,parent,false);
            viewHolder= new HeadRVHolder(v);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0:itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 holds the null placeholder and a HeadRVHolder, so it is skipped; casting it
        // to MyRVHolder would fail, and the header has nothing to bind.
        if (position != 0){
            MyRVHolder holder1 = (MyRVHolder) holder;
            holder1.Tv_SoldCount.setText("已售"+list.get(position).getSalCount()+"件");
            holder1.TV_integer.setText(""+list.get(position).getPrice());
            // The price goes into the integer view as it is and the decimal view always shows the
            // same suffix, so a price of 25 reads as 25 followed by .00元.
            holder1.TV_decimals.setText(".00元");
            holder1.TV_intro.setText(list.get(position).getDescription());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class MyRVHolder extends RecyclerView.ViewHolder {
        private TextView TV_integer;
        private TextView TV_decimals;
        private TextView Tv_SoldCount;
        private TextView TV_intro;
        public MyRVHolder(View itemView) {
            super(itemView);
            TV_integer= (TextView) itemView.findViewById(R.id.home_big_brand_fvorable_main_recyclerview_item_integer);
            TV_decimals= (TextView) itemView.findViewById(R.id.home_big_brand_fvorable_main_recyclerview_item_decimals);
            Tv_SoldCount= (TextView) itemView.findViewById(R.id.home_big_brand_fvorable_main_recyclerview_item_Sold_count);
            TV_intro= (TextView) itemView.findViewById(R.id.home_big_brand_fvorable_main_recyclerview_item_Intro);
        }
    }

    private class HeadRVHolder extends RecyclerView.ViewHolder {
        public HeadRVHolder(View itemView) {
            super(itemView);
        }
    }
}
