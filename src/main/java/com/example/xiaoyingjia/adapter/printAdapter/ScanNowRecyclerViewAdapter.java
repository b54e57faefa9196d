/*
 * Shows string items in a RecyclerView, each with a minus / count / plus control whose counts are
 * kept in nums, parallel to list. The last three positions are drawn as fixed entries, labelled
 * "笔记", "身份证" and "A4", with the counter hidden. Minus at a count of 1 removes the item from both
 * lists and redraws everything. Plus only raises the count. onBindViewHolder pads nums with 1s
 * before reading it, so counts exist for every item in list.
 */
package com.example.xiaoyingjia.adapter.printAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaoyingjia.R;

import java.util.ArrayList;
import java.util.List;

public class ScanNowRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<String>list;
    private Context context;
    // Each item's count, at the same index as in list.
    private List<Integer> nums = new ArrayList<>();
    public ScanNowRecyclerViewAdapter(List<String>list, Context context) {
        this.list=list;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view =LayoutInflater.from(context).inflate(R.layout.scan_now_recycler_view_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder=(MyViewHolder)holder;
        // Pads nums with 1s until it is as long as list. For example, five items and an empty nums
        // give five entries of 1, and an item appended to list later starts at 1 on its first
        // bind.
        while (nums.size() < list.size()) {
            nums.add(1);
        }
        // The holder shows this item's own count.
        myViewHolder.num = nums.get(position);
        ((TextView) myViewHolder.addOrReduce.getChildAt(1)).setText(""+myViewHolder.num);
        // Every row starts from the ordinary look of the layout, so a holder reused from a fixed
        // entry loses its image and label. The fixed-entry checks below compare against the
        // current list size, so removing an item moves which positions get these styles.
        myViewHolder.photo.setImageResource(R.mipmap.btn_camera_gray_square);
        myViewHolder.addOrReduce.setVisibility(View.VISIBLE);
        myViewHolder.photoType.setVisibility(View.GONE);
        // The three checks are separate, so with 5 items positions 4, 3 and 2 become the note,
        // ID-card and A4 entries while positions 0 and 1 keep their counters. With only 2 items,
        // position 1 is the note entry, position 0 the ID-card entry, and no A4 entry appears.
        if (position==list.size()-1){
            myViewHolder.photo.setImageResource(R.mipmap.btn_note_gray_square);
            myViewHolder.addOrReduce.setVisibility(View.GONE);
            myViewHolder.photoType.setVisibility(View.VISIBLE);
            myViewHolder.photoType.setText("笔记");
        }
        if (position==list.size()-2){
            myViewHolder.photo.setImageResource(R.mipmap.btn_identification_card_square);
            myViewHolder.addOrReduce.setVisibility(View.GONE);
            myViewHolder.photoType.setVisibility(View.VISIBLE);
            myViewHolder.photoType.setText("身份证");
        }
        if (position==list.size()-3){
            myViewHolder.photo.setImageResource(R.mipmap.btn_camera_gray_square);
            myViewHolder.addOrReduce.setVisibility(View.GONE);
            myViewHolder.photoType.setVisibility(View.VISIBLE);
            myViewHolder.photoType.setText("A4");
        }
        // Child 0 of addOrReduce is minus, child 1 the count text and child 2 plus. Setting a
        // listener here replaces the one the holder's constructor put on child 0, since a view
        // keeps only one click listener.
        myViewHolder.addOrReduce.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewHolder.num--;
                // The position captured at bind time is written back into nums, so the count
                // survives when the holder is later rebound to another item.
                nums.set(position, myViewHolder.num);
                if (myViewHolder.num==0){
                    // Both lists are removed at the same index to keep counts aligned with items.
                    // notifyDataSetChanged then rebinds every row, which gives each listener its
                    // new position.
                    list.remove(position);
                    nums.remove(position);
                    notifyDataSetChanged();
                }else{
                    ((TextView) myViewHolder.addOrReduce.getChildAt(1)).setText(""+myViewHolder.num);
                }
            }
        });
        myViewHolder.addOrReduce.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewHolder.num++;
                // Plus only changes the count and its text; no rebind is needed because the row's
                // style does not depend on the count.
                nums.set(position, myViewHolder.num);
                ((TextView) myViewHolder.addOrReduce.getChildAt(1)).setText(""+myViewHolder.num);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
      private class MyViewHolder extends RecyclerView.ViewHolder{
        /**
         * The count of the item bound to this holder; onBindViewHolder loads it from nums.
         */
        private int num=1;
        private ImageView photo;
        private LinearLayout addOrReduce;
        private TextView photoType;
        public MyViewHolder(View itemView) {
            super(itemView);
            photo=(ImageView)itemView.findViewById(R.id.scan_now_recyclerView_photo);
            addOrReduce=(LinearLayout)itemView.findViewById(R.id.scan_now_recycler_view_add_reduce);
            photoType=(TextView)itemView.findViewById(R.id.scan_now_recycler_view_type);
            // This listener is in place only until the first onBindViewHolder call, which sets a
            // new listener on the same child before the row can be tapped.
            addOrReduce.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num++;
                }
            });
        }
    }
}
