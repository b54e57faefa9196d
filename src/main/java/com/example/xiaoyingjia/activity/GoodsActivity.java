/*
 * Shows one goods item fetched from the server and lets the user pick a quantity, share, call the
 * shop and pay. onCreate stores the intent extras, builds the detail POST request, binds views and
 * only then queues the request, so the request's parameters can read the stored "itemId" extra. On
 * a zero return code the response fills the comment list and the goods fields and enables the buy
 * button. The quantity buttons recompute the amount from the loaded lowest price, and the pay
 * overlay stores the tapped row's index in payM for the confirm button to pass to PayTool.
 */
package com.example.xiaoyingjia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.GoodsImformationBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.GoodsCustmCommentListViewAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.example.xiaoyingjia.toolClass.ShareTool;
import com.example.xiaoyingjia.toolClass.pay.PayTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state: goodsImformationBean is null until the first successful response, selectNum is the
 * quantity (kept at 1 or more by the minus button), and payM holds the chosen pay row index or 4
 * when none is chosen.
 */
public class GoodsActivity extends AppCompatActivity {
    private TextView activity_goodsName;
    private TextView activity_goodsImformation;
    private TextView activity_goodsNowPrice;
    private TextView activity_goodsOldPrice;
    private TextView activity_goodsOldPrice1;
    private TextView activity_goods_stock;
    private TextView activity_goods_SoldNum;
    private TextView goods_imf_shopname;
    private TextView goods_imf_shopAdress;
    private TextView activity_goodsBuyNow;
    private ImageView activity_goodsPhoto;
    private ImageView activity_goods_back;
    private ImageView goods_imf_shopPhoneImage;
    private ImageView goods_add;
    private ImageView goods_reduce;
    private TextView goods_select_num;
    private ImageView goods_share_icon;
    private RelativeLayout goods_share_layout;//分享layout
    private ImageView goods_share_layout_close;//分享关闭按钮
    private LinearLayout goods_share_particulars_array;//分享按钮集合
    private TextView goods_shouldPay;
    private ListView activity_goodsCustomComment_ListView;
    private ScrollView goods_scrollView;
    private RequestQueue requestQueue;
    private StringRequest goodsImformationRequest;
    private StringRequest buyGoodsRequest;
    private GoodsImformationBean goodsImformationBean;
    private List<GoodsImformationBean.PageModelBean.RecordListBean> listCustomComment = new ArrayList<>();
    private String loginToken;
    private int selectNum = 1;
    private PermissionTool permissionTool;
    private String shopId;
    private Bundle bundle;
    private RelativeLayout goods_layout_Selectorpay;//选择支付方式layout
    private ImageView goods_layout_Selectorpay_close;//支付关闭按钮
    private ImageView goods_layout_Selectorpay_ensure;//确认按钮
    private LinearLayout goods_layout_payMethod;//选择支付线性布局
    private int payM = 4;//初始支付方式
    private StringRequest wxPayRequest;
    private SharedPreferences loginSharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        // Must be read before the request is sent, because getParams reads "itemId" from this
        // bundle when Volley builds the body.
        bundle = getIntent().getExtras();
        // Only builds the request; initView adds it to the queue after the views exist, so the
        // response handler always finds bound views.
        initRequest();
        initView();

    }

    //初始化Request
    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        loginToken = InitLoginToken.getLoginToken(this);
        goodsImformationRequest = new StringRequest(Request.Method.POST, AllUrl.ip + "itemDetail.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 商品详情" + response);
                Gson gson = new Gson();
                goodsImformationBean = gson.fromJson(response, GoodsImformationBean.class);
                // A non-zero return code counts as failure: only the server's message is toasted,
                // the views keep their layout text and the buy button stays without a listener.
                if(0!=goodsImformationBean.getMsg().getReturnCode()){
                    Toast.makeText(GoodsActivity.this, ""+goodsImformationBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                }else{
                listCustomComment = goodsImformationBean.getPageModel().getRecordList();
                GoodsCustmCommentListViewAdapter goodsCustmCommentListViewAdapter = new GoodsCustmCommentListViewAdapter(listCustomComment, GoodsActivity.this);
                activity_goodsCustomComment_ListView.setAdapter(goodsCustmCommentListViewAdapter);
                // shopId is kept as a string copy of the shop id.
                shopId = goodsImformationBean.getItem().getShopId() + "";
                initViewDate();
                // The buy button is wired only here, so it cannot open the pay overlay before
                // goods data exists.
                initAfterRequestListener();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> goodsImformationMap = new HashMap<>();
                // Volley calls getParams when it sends the request, so a missing "itemId" extra is
                // sent as a null value at that moment rather than failing during onCreate.
                goodsImformationMap.put("itemId", bundle.getString("itemId"));
                goodsImformationMap.put("pageNo", "1");
                // Fixed position parameters: the same values go out with every request, whatever
                // the device location.
                goodsImformationMap.put("posiX", "117.28");
                goodsImformationMap.put("posiY", "31.86");
                return goodsImformationMap;
            }
        };
    }

    //请求成功后设置的监听
    private void initAfterRequestListener() {
        // Opening the pay overlay does not reset payM, so a method picked earlier stays selected
        // unless the close button set it back to 4.
        activity_goodsBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_layout_Selectorpay.setVisibility(View.VISIBLE);
            }
        });
    }

    //为视图填充商品数据
    private void initViewDate() {
        activity_goodsName.setText(goodsImformationBean.getItem().getName());
        activity_goodsImformation.setText(goodsImformationBean.getItem().getDescription());
        // Both the current price and the initial amount come from the lowest price, so with
        // quantity 1 the two fields match.
        activity_goodsNowPrice.setText(goodsImformationBean.getItem().getLowestPrice() + "");
        activity_goodsOldPrice1.setText(goodsImformationBean.getItem().getPrice() + "");
        activity_goodsOldPrice.setText(goodsImformationBean.getItem().getPrice() + "");
        activity_goods_stock.setText("库存" + goodsImformationBean.getItem().getStock() + "件");
        activity_goods_SoldNum.setText("已售" + goodsImformationBean.getItem().getSalCount() + "件");
        goods_imf_shopname.setText(goodsImformationBean.getShop().getName() + "（" + goodsImformationBean.getShop().getDescription() + "）");
        goods_imf_shopAdress.setText(goodsImformationBean.getShop().getShopAddr());
        // Posted rather than run directly, so the scroll to the top runs after the view has been
        // laid out with the new text and list items.
        goods_scrollView.post(new Runnable() {
            @Override
            public void run() {
                goods_scrollView.scrollTo(0, 0);
            }
        });
        // The amount starts at one unit even if selectNum changed before the response arrived; the
        // next plus or minus tap recalculates it.
        goods_shouldPay.setText("" + goodsImformationBean.getItem().getLowestPrice());
    }


    //视图初始化
    private void initView() {
        activity_goods_back = (ImageView) findViewById(R.id.activity_goods_back);
        activity_goodsBuyNow = (TextView) findViewById(R.id.activity_goodsBuyNow);
        activity_goodsName = (TextView) findViewById(R.id.activity_goodsName);
        activity_goodsImformation = (TextView) findViewById(R.id.activity_goodsImformation);
        activity_goodsOldPrice = (TextView) findViewById(R.id.activity_goodsOldPrice);
        activity_goodsOldPrice1 = (TextView) findViewById(R.id.activity_goodsOldPrice1);
        activity_goodsNowPrice = (TextView) findViewById(R.id.activity_goodsNowPrice);
        activity_goods_stock = (TextView) findViewById(R.id.activity_goods_stock);
        activity_goods_SoldNum = (TextView) findViewById(R.id.activity_goods_SoldNum);
        activity_goodsPhoto = (ImageView) findViewById(R.id.activity_goodsPhoto);
        goods_imf_shopname = (TextView) findViewById(R.id.goods_imf_shopname);
        goods_imf_shopAdress = (TextView) findViewById(R.id.goods_imf_shopAdress);
        goods_imf_shopPhoneImage = (ImageView) findViewById(R.id.goods_imf_shopPhoneImage);
        activity_goodsCustomComment_ListView = (ListView) findViewById(R.id.activity_goodsCustomComment);
        goods_add = (ImageView) findViewById(R.id.goods_add);
        goods_reduce = (ImageView) findViewById(R.id.goods_reduce);
        goods_select_num = (TextView) findViewById(R.id.goods_select_num);
        goods_share_icon = (ImageView) findViewById(R.id.goods_share_icon);
        goods_share_layout = (RelativeLayout) findViewById(R.id.goods_share_layout);
        goods_share_layout_close = (ImageView) findViewById(R.id.goods_share_layout_close);
        goods_share_particulars_array = (LinearLayout) findViewById(R.id.goods_share_particulars_array);
        goods_shouldPay = (TextView) findViewById(R.id.goods_shouldPay);
        goods_scrollView = (ScrollView) findViewById(R.id.goods_scrollView);
        goods_layout_Selectorpay = (RelativeLayout) findViewById(R.id.goods_layout_Selectorpay);
        goods_layout_Selectorpay_close = (ImageView) findViewById(R.id.goods_layout_Selectorpay_close);
        goods_layout_Selectorpay_ensure = (ImageView) findViewById(R.id.goods_layout_Selectorpay_ensure);
        goods_layout_payMethod = (LinearLayout) findViewById(R.id.goods_layout_payMethod);
        // Created before initListener so the phone button's listener can use it.
        permissionTool = new PermissionTool(this);
        requestQueue.add(goodsImformationRequest);
        initListener();
    }

    //监听事件
    private void initListener() {
        //返回按钮
        activity_goods_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //购买数量+1
        goods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail response sets the bean there is no price to multiply, so the
                // tap is ignored and selectNum stays unchanged.
                if (goodsImformationBean == null || goodsImformationBean.getItem() == null) {
                    return;
                }
                selectNum += 1;
                // The amount is price times the new quantity: with a lowest price of 12, going
                // from 1 to 2 shows 2 × 12 = 24.
                goods_shouldPay.setText("" + (goodsImformationBean.getItem().getLowestPrice()) * selectNum);
                goods_select_num.setText("" + selectNum);
            }
        });
        //购买数量-1
        goods_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never drops below 1; a tap at 1 changes nothing.
                if (selectNum > 1) {
                    selectNum -= 1;
                    goods_shouldPay.setText("" + (goodsImformationBean.getItem().getLowestPrice()) * selectNum);
                    goods_select_num.setText("" + selectNum);
                }
            }
        });
        //拨打商家的电话
        goods_imf_shopPhoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials at once only when onCall returns true; otherwise the dial can still happen
                // later through onRequestPermissionsResult for REQUEST_CODE_ASK_CALL_PHONE.
                if (permissionTool.onCall()) {
                    callPhone();
                }
            }
        });
        //阻止goods_share_layout事件继续向下传递
        goods_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //调出分享的layout
        goods_share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_share_layout.setVisibility(View.VISIBLE);
            }
        });
        //分享关闭按钮
        goods_share_layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_share_layout.setVisibility(View.GONE);
            }
        });
        //分享按钮的监听
        ShareTool.share(goods_share_particulars_array, this);
        // The empty listener takes clicks that land on the pay overlay, so they do not reach the
        // page beneath it.
        goods_layout_Selectorpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        goods_layout_Selectorpay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_layout_Selectorpay.setVisibility(View.GONE);
                // Resets to the no-choice value, so a reopened overlay requires a method to be
                // picked again before confirming.
                payM = 4;
            }
        });
        //付钱
        goods_layout_Selectorpay_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only row indexes 0, 1 and 2 start a payment; 4, the reset value, and any other
                // index show the prompt. Quantity and item id are sent as strings.
                if (payM != 4 && (payM == 0 || payM == 1 || payM == 2)) {
                    PayTool.payUserUrl(payM, requestQueue, loginToken, GoodsActivity.this, selectNum + "", goodsImformationBean.getItem().getItemId() + "");
                } else {
                    Toast.makeText(GoodsActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //goods_layout_payMethod
        for (int i = 0; i < goods_layout_payMethod.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) goods_layout_payMethod.getChildAt(i);
            // The row's position is its pay code: tapping the first row sets payM to 0, the third
            // sets it to 2.
            childAt.setTag(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row's marker view is re-enabled first, so only the tapped row ends up
                    // with a disabled marker.
                    for (int i = 0; i < goods_layout_payMethod.getChildCount(); i++) {
                        LinearLayout childAt = (LinearLayout) goods_layout_payMethod.getChildAt(i);
                        LinearLayout childAt1 = (LinearLayout) childAt.getChildAt(0);
                        childAt1.getChildAt(3).setEnabled(true);
                    }
                    LinearLayout linearLayout = (LinearLayout) v;
                    LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(0);
                    View childAt1 = childAt.getChildAt(3);
                    childAt1.setEnabled(false);
                    // The tag was stored as an Integer, so the cast unboxes it back to the row
                    // index.
                    payM = (int) v.getTag();
                }
            });
        }
    }

    //调用电话
    private void callPhone() {
        //拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "10000000000"));
        // Starts the dialer screen in a new task with the number filled in; ACTION_DIAL does not
        // place the call itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    //权限申请回调方法集合
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case PermissionTool.REQUEST_CODE_ASK_CALL_PHONE:
                //点击允许后的回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    //如果请求被取消，则结果数组为空。

                    Toast.makeText(this, "拨号失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Request codes other than the call-phone one are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
