/*
 * Lists unpaid print orders and hands an order's number to a callback when that order's pay button
 * is tapped. getView reuses rows through a holder in the row tag. It then writes the order number,
 * the post time to the minute, the file name, a type icon, copies with print side, and the amount.
 * The pay button stores its row position in its own tag. The click listener reads that tag, looks
 * up the order in the shared list, and calls IndentManagerInterface.callBack with its number.
 */
package com.example.xiaoyingjia.adapter.indentManager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.NoPayMentBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.interface_quote.IndentManagerInterface;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class IndentManagerGoodsNoPayListView_Adapter extends ListView_Interface_Adapter<NoPayMentBean.PageModelBean.RecordListBean> {
    private List<NoPayMentBean.PageModelBean.RecordListBean> list;
    private Context context;
    /**
     * Receives the order number of the row whose pay button was tapped.
     */
    private IndentManagerInterface callBack;

    public IndentManagerGoodsNoPayListView_Adapter(List<NoPayMentBean.PageModelBean.RecordListBean> list, Context context, IndentManagerInterface callBack) {
        super(list, context);
        this.list=list;
        this.callBack=callBack;
        this.context=context;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder=null;
        if (convertView==null){
            myHolder=new MyHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.indent_manager_to_be_pay_order_item_layout,null);
            myHolder.payNow = (TextView) convertView.findViewById(R.id.indent_manager_to_be_pay_fragment_layout_toUser);
            myHolder.indent_manager_to_be_pay_fragment_layout_orderNum = (TextView) convertView.findViewById(R.id.indent_manager_to_be_pay_fragment_layout_orderNum);
            myHolder.indent_manager_to_be_pay_fragment_layout_orderTime = (TextView) convertView.findViewById(R.id.indent_manager_to_be_pay_fragment_layout_orderTime);
            myHolder.indent_manager_to_be_pay_fragment_layout_orderName = (TextView) convertView.findViewById(R.id.indent_manager_to_be_pay_fragment_layout_orderName);
            myHolder.indent_manager_to_be_pay_fragment_layout_orderImformation = (TextView) convertView.findViewById(R.id.indent_manager_to_be_pay_fragment_layout_orderImformation);
            myHolder.indent_manager_to_be_pay_fragment_layout_orderPrices = (TextView) convertView.findViewById(R.id.indent_manager_to_be_pay_fragment_layout_orderPrices);
            myHolder.indent_manager_to_be_pay_item_layout_typeImage = (ImageView) convertView.findViewById(R.id.indent_manager_to_be_pay_item_layout_typeImage);
            convertView.setTag(myHolder);
        }else{
            myHolder= (MyHolder) convertView.getTag();
        }
        Log.i("TAG", "getView: test---"+position);
        // The tag is rewritten on every bind, so on a recycled row it holds the position now
        // shown; for example, a row moved from position 0 to 7 sends order 7's number.
        myHolder.payNow.setTag(position);
        myHolder.payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Integer set during binding, so the cast unboxes it into an
                // index into the list.
                callBack.callBack(list.get((int)v.getTag()).getOrderNo());
            }
        });
        //订单号
        myHolder.indent_manager_to_be_pay_fragment_layout_orderNum.setText(list.get(position).getOrderNo());
        //设置时间
        DateFormat fmat =new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A new formatter is built on each bind; its pattern keeps minutes and drops seconds, and
        // it is handed to StringTool together with the post time.
        String data = StringTool.forMatTimeDataForYouSelf(list.get(position).getPostTime(), fmat);
        myHolder.indent_manager_to_be_pay_fragment_layout_orderTime.setText(data);
        //设置名字
        myHolder.indent_manager_to_be_pay_fragment_layout_orderName.setText(list.get(position).getFileName());
        //根据文件类型设置类别图标
        if (list.get(position).getFileType()<5){
            myHolder.indent_manager_to_be_pay_item_layout_typeImage.setImageResource(R.mipmap.pic_print_blue_small);
        }else {
            myHolder.indent_manager_to_be_pay_item_layout_typeImage.setImageResource(R.mipmap.pic_print_red);
        }
        //信息描述
        if (list.get(position).getSide().equals("s"))
            myHolder.indent_manager_to_be_pay_fragment_layout_orderImformation.setText(list.get(position).getCopies()+"份   单面打印");
        else
            myHolder.indent_manager_to_be_pay_fragment_layout_orderImformation.setText(list.get(position).getCopies()+"份   双面打印");
        //设置订单金额
        myHolder.indent_manager_to_be_pay_fragment_layout_orderPrices.setText(list.get(position).getMoney()+"");
        // Every view of the row has been rewritten by this point. The side test calls equals on
        // the side value, so the side must not be null. Only the exact string "s" gives
        // single-sided; for example, 3 copies read "3份   单面打印", and any other side reads
        // double-sided. The amount gets "" appended so setText takes it as text.
        return convertView;
    }
    /**
     * Holds the row's views once they are found, so binds after the first skip findViewById.
     */
    private class MyHolder{
        private TextView payNow;
        private TextView indent_manager_to_be_pay_fragment_layout_orderNum;
        private TextView indent_manager_to_be_pay_fragment_layout_orderTime;
        private TextView indent_manager_to_be_pay_fragment_layout_orderName;
        private TextView indent_manager_to_be_pay_fragment_layout_orderImformation;
        private TextView indent_manager_to_be_pay_fragment_layout_orderPrices;
        private ImageView indent_manager_to_be_pay_item_layout_typeImage;
    }

}
