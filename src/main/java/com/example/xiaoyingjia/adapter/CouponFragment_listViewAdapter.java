/*
 * Builds each coupon row of a list from a CouponFragmrntBean record, reusing a MyHolder stored as
 * the row view's tag. Both branches of getView load the shop thumbnail from AllUrl.ip plus the
 * record's path, tag the upper image with the position, and pick a colour pair from that position
 * modulo 3 unless the coupon's state is 1 or 2. After the branches the texts are filled, and a
 * second switch on state sets red images at once for states 1 and 2. Colour images are posted
 * while state images are set directly, so in state 0 the colour chosen by position is what shows.
 */
package com.example.xiaoyingjia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.CouponFragmrntBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.custom.ImageView_Circle;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;
import com.example.xiaoyingjia.toolClass.StringTool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Keeps its own references to the list and context also passed to the superclass, since getView
 * reads them directly.
 */
public class CouponFragment_listViewAdapter extends ListView_Interface_Adapter<CouponFragmrntBean.PageModelBean.RecordListBean> {

    private Context context;
    private List<CouponFragmrntBean.PageModelBean.RecordListBean> list;

    public CouponFragment_listViewAdapter(List<CouponFragmrntBean.PageModelBean.RecordListBean> list, Context context) {
        super(list, context);
        this.list = list;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the posted Runnables in the switches can reach the holder.
        final MyHolder holder;
        // A coupon in state 1 or 2 takes no colour by position, so its state images set below stay.
        int state = list.get(position).getCoupon().getState();
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_fragment_item_layout, null);
            holder.coupon_number = (TextView) convertView.findViewById(R.id.coupon_listView_item_number);
            holder.shopLogo = (ImageView_Circle) convertView.findViewById(R.id.coupon_listView_item_shoplogo);
            holder.shopName = (TextView) convertView.findViewById(R.id.coupon_listView_item_shopname);
            holder.user_time = (TextView) convertView.findViewById(R.id.coupon_listView_item_time);
            holder.price = (TextView) convertView.findViewById(R.id.coupon_Listview_item_Denomination);
            convertView.setTag(holder);
            // The placeholder is decoded only to read its width, which DownLoadImageTool receives
            // along with the placeholder id and the target logo view.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pic_semir);
            DownLoadImageTool downLoadImageTool = new DownLoadImageTool(bitmap.getWidth(), holder.shopLogo, R.mipmap.pic_semir);
            downLoadImageTool.setPic(AllUrl.ip + list.get(position).getShopThumb(), context);
            holder.up = (ImageView) convertView.findViewById(R.id.coupon_fragment_item_upimage);
            holder.down = (ImageView) convertView.findViewById(R.id.coupon_listView_item_down);
            // The position is stored on the upper image and read back by the colour switch.
            holder.up.setTag(position);

            // State 1 or 2 maps to 3, which falls to the empty default; otherwise position 4 gives
            // 4 % 3 = 1 and the blue pair, and position 6 gives 0 and the red pair.
            switch (state == 1 || state == 2 ? 3 : (int) holder.up.getTag() % 3) {
                case 0:
                    Log.i("TAG", "getView: 0");
                    // These images are posted, so they apply after getView returns.
                    holder.up.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.up.setImageResource(R.mipmap.pic_coupon_red_up);
                        }
                    });
                    holder.down.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.down.setImageResource(R.mipmap.pic_coupon_red_down);
                        }
                    });
                    break;
                case 1:
                    holder.up.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.up.setImageResource(R.mipmap.pic_coupon_blue_up);
                        }
                    });
                    holder.down.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.down.setImageResource(R.mipmap.pic_coupon_blue_down);
                        }
                    });
                    Log.i("TAG", "getView: 1");
                    break;
                case 2:
                    Log.i("TAG", "getView: 2");
                    holder.up.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.up.setImageResource(R.mipmap.pic_coupon_yellow_up);
                        }
                    });
                    holder.down.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.down.setImageResource(R.mipmap.pic_coupon_yellow_down);
                        }
                    });
                    break;
                default:

                    break;
            }
        } else {
            // A recycled row keeps its holder, but the thumbnail and colour are redone for the new
            // position because the row's current images belong to the item it showed before.
            holder = (MyHolder) convertView.getTag();
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.pic_semir);
            holder.up = (ImageView) convertView.findViewById(R.id.coupon_fragment_item_upimage);
            holder.down = (ImageView) convertView.findViewById(R.id.coupon_listView_item_down);

            DownLoadImageTool downLoadImageTool = new DownLoadImageTool(bitmap.getWidth(), holder.shopLogo, R.mipmap.pic_semir);
            downLoadImageTool.setPic(AllUrl.ip + list.get(position).getShopThumb(), context);
            holder.up.setTag(position);

            // Same choice as in the first branch: position 5 in state 0 gives 5 % 3 = 2 and the
            // yellow pair.
            switch (state == 1 || state == 2 ? 3 : (int) holder.up.getTag() % 3) {
                case 0:
                    Log.i("TAG", "getView: 0");
                    holder.up.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.up.setImageResource(R.mipmap.pic_coupon_red_up);
                        }
                    });
                    holder.down.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.down.setImageResource(R.mipmap.pic_coupon_red_down);
                        }
                    });
                    break;
                case 1:
                    holder.up.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.up.setImageResource(R.mipmap.pic_coupon_blue_up);
                        }
                    });
                    holder.down.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.down.setImageResource(R.mipmap.pic_coupon_blue_down);
                        }
                    });
                    Log.i("TAG", "getView: 1");
                    break;
                case 2:
                    Log.i("TAG", "getView: 2");
                    holder.up.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.up.setImageResource(R.mipmap.pic_coupon_yellow_up);
                        }
                    });
                    holder.down.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.down.setImageResource(R.mipmap.pic_coupon_yellow_down);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // The texts are filled for new and recycled rows alike; the + "" turns the name and amount
        // into strings for setText.
        holder.coupon_number.setText("编号" + list.get(position).getCoupon().getCouponNum());
        holder.shopName.setText(list.get(position).getShopName() + "");
        holder.price.setText(list.get(position).getCoupon().getMe() + "");
        // Start and end times go through StringTool with a pattern of year, month and day
        // separated by dots, and are joined with a dash inside fixed Chinese text.
        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        holder.user_time.setText("请于" +
                StringTool.forMatTimeDataForYouSelf(list.get(position).getCoupon().getStartTime(), formatter)
                + "-" + StringTool.forMatTimeDataForYouSelf(list.get(position).getCoupon().getEndTime(), formatter) + "之前使用");
        // These calls run before any posted colour Runnable, so they last only when no colour was
        // posted, which is exactly states 1 and 2. State 1 uses the coupon red pair and state 2 a
        // separate red pair, while any other state keeps the colour chosen by position.
        switch (list.get(position).getCoupon().getState()) {
            case 0:
                break;
            case 1:
                holder.up.setImageResource(R.mipmap.pic_coupon_red_up);
                holder.down.setImageResource(R.mipmap.pic_coupon_red_down);
                break;
            case 2:
                holder.up.setImageResource(R.mipmap.pic_red_up);
                holder.down.setImageResource(R.mipmap.pic_red_down);
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips the findViewById calls for its texts and
     * logo.
     */
    private class MyHolder {
        private TextView coupon_number;
        private TextView price;
        private TextView user_time;
        private TextView shopName;
        private TextView requirement_user;
        private TextView shopIntorduction;
        private ImageView_Circle shopLogo;
        private ImageView up, down;

    }
}
