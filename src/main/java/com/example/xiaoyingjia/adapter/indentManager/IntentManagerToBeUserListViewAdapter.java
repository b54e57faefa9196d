/*
 * Fills each order row with the record's order number, file name, copy count with a single- or
 * double-sided label, a price with a "￥" prefix, a minute-precision post time and an icon chosen
 * by file type. Inflated rows are recycled through a MyHolder kept in the view's tag. Tapping a
 * row's toUser text passes that row's order number to the IndentManagerInterface given to the
 * constructor. Rows read the list held here by position on every getView call, and the same list
 * is also passed to the superclass.
 */
package com.example.xiaoyingjia.adapter.indentManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.indentBean.ToBeUserdBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.interface_quote.IndentManagerInterface;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class IntentManagerToBeUserListViewAdapter extends ListView_Interface_Adapter<ToBeUserdBean.PageModelBean.RecordListBean>{
    private List<ToBeUserdBean.PageModelBean.RecordListBean>list;
    private Context context;
    private IndentManagerInterface callBack;
    public IntentManagerToBeUserListViewAdapter(List<ToBeUserdBean.PageModelBean.RecordListBean> list, Context context, IndentManagerInterface callBack) {
        super(list, context);
        this.context=context;
        this.list=list;
        this.callBack=callBack;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder=null;
        // A null convertView means no row is free for reuse, so the layout is inflated and its
        // views are found once and kept in the holder. Otherwise the holder stored in the tag is
        // reused.
        if (convertView==null){
            myHolder=new MyHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.indent_manager_to_be_user_fragment_listview_item_layoutlayout,null);
            myHolder.orderNum=(TextView)convertView.findViewById(R.id.indent_manager_to_be_accep_fragmant_listView_item_orderNum);
            myHolder.orderName=(TextView)convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderName);
            myHolder.printImformation=(TextView)convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderImformation);
            myHolder.toUser=(TextView)convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_toUser);
            myHolder.orderPrices=(TextView)convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderPrices);
            myHolder.orderTime=(TextView)convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderTime);
            myHolder.typeImage=(ImageView)convertView.findViewById(R.id.indent_manager_had_done_typeImage);
            convertView.setTag(myHolder);
        }else {
            myHolder=(MyHolder)convertView.getTag();
        }
        myHolder.orderNum.setText(""+list.get(position).getOrderNo());
        myHolder.orderName.setText(""+list.get(position).getFileName());
        // Only the exact side value "s" gets the single-sided label; every other value gets the
        // double-sided one.
        if (list.get(position).getSide().equals("s")){
            myHolder.printImformation.setText(list.get(position).getCopies()+"份  单面打印");
        }else{
            myHolder.printImformation.setText(list.get(position).getCopies()+"份  双面打印");
        }
        // A fileType below 5 (for example 4) shows the small blue icon; 5 or more shows the red
        // one.
        if (list.get(position).getFileType()<5){
            myHolder.typeImage.setImageResource(R.mipmap.pic_print_blue_small);
        }else{
            myHolder.typeImage.setImageResource(R.mipmap.pic_print_red);
        }
        myHolder.orderPrices.setText("￥"+list.get(position).getMoney());
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A new formatter is built on every bind, and StringTool renders the post time with the
        // pattern year-month-day hour:minute.
        String time = StringTool.forMatTimeDataForYouSelf(list.get(position).getPostTime(), dateFormat);
        // The position is stored on the view, not captured in the listener. The click then reads
        // whichever position this recycled view was last bound to.
        myHolder.toUser.setTag(position);
        myHolder.toUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callBack(list.get((Integer) v.getTag()).getOrderNo());
            }
        });
        myHolder.orderTime.setText(time);
        return convertView;
    }
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class MyHolder{
        private TextView orderNum;
        private TextView orderName;
        private TextView printImformation;
        private TextView toUser;
        private TextView orderPrices;
        private TextView orderTime;
        private ImageView typeImage;
    }
}
