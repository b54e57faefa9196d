/*
 * Lists completed print orders, one row each, showing the file name, a type icon, copies and print
 * side, order number, amount and post time. getView reuses rows through a holder kept in the row
 * tag. It reads every value from the item at the given position in the list passed to the
 * constructor.
 */
package com.example.xiaoyingjia.adapter.indentManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.indentBean.IndentHadDoneBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.interface_quote.IndentManagerBackMoney;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 已完成的订单适配器
 */

public class IndentManagerHadDoneListViewAdapter extends ListView_Interface_Adapter<IndentHadDoneBean.PageModelBean.RecordListBean> {
    private List<IndentHadDoneBean.PageModelBean.RecordListBean> list;
    private IndentManagerBackMoney moneyback;
    private Context context;

    public IndentManagerHadDoneListViewAdapter(List<IndentHadDoneBean.PageModelBean.RecordListBean> list, Context context, IndentManagerBackMoney moneyback) {
        super(list, context);
        this.list = list;
        this.context = context;
        this.moneyback = moneyback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IndentHadDoneHolder myholder = null;
        if (convertView == null) {
            myholder = new IndentHadDoneHolder();
            // Passing the parent with attachToRoot false keeps the row root's layout attributes
            // and leaves the ListView to add the returned row.
            convertView = LayoutInflater.from(context).inflate(R.layout.indent_manager_had_done_fragment_listview_item_layout,parent, false);
            myholder.indentTitle = (TextView) convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderName);
            myholder.orderImformation = (TextView) convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderImformation);
            myholder.orderNo = (TextView) convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderNum);
            myholder.payMoney = (TextView) convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderPrices);
            myholder.orderTime = (TextView) convertView.findViewById(R.id.indent_manager_had_done_fragment_layout_orderTime);
            myholder.typeImage = (ImageView) convertView.findViewById(R.id.indent_manager_had_done_fragment_typeImage);
            convertView.setTag(myholder);
        } else {
            myholder = (IndentHadDoneHolder) convertView.getTag();
        }
        //题头
        myholder.indentTitle.setText(list.get(position).getFileName());
        //文件类型图标
        if (list.get(position).getFileType() < 5) {
            // Types below 5 show the blue print icon and all others the red one; for example, type
            // 2 is blue and type 7 is red.
            myholder.typeImage.setImageResource(R.mipmap.pic_print_blue_small);
        } else {
            myholder.typeImage.setImageResource(R.mipmap.pic_print_red);
        }
        //打印的类型
//s是单面，否则是双面
        try {
            // Any exception raised while reading the side or copies is dropped, and the
            // information view keeps whatever text it held before. For example, a null side leaves
            // that line unchanged instead of stopping the bind, and the later fields are still
            // written.
            if (list.get(position).getSide().equals("s")) {
                myholder.orderImformation.setText(list.get(position).getCopies() + "份  单面打印");
            } else {
                myholder.orderImformation.setText(list.get(position).getCopies() + "份  双面打印");
            }
        }catch (Exception e){
        }
        //订单编号
        myholder.orderNo.setText(list.get(position).getOrderNo());
        //支付金额
        myholder.payMoney.setText(list.get(position).getMoney() + "");
        //发布时间
        myholder.orderTime.setText(StringTool.forMatTimeDataForYouSelf(list.get(position).getPostTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // The post time was formatted on this bind with a new minute-precision formatter passed to
        // StringTool.
        return convertView;
    }

    /**
     * Views of one row, found once at inflation and kept in the row's tag for later binds.
     */
    private class IndentHadDoneHolder {
        private TextView indentTitle;
        private TextView orderImformation;
        private TextView orderNo;
        private TextView payMoney;
        private TextView orderTime;
        private ImageView typeImage;
    }
}
