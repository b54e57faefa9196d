/*
 * Shows one shop's goods as a list under a header, plus overlays for sharing, a color and size
 * selector, and a cart popup with a pay button. onCreate keeps the intent extras, builds two POST
 * requests in initRequest, then initView finds the views, checks for a login token, queues the
 * shop detail request and wires the listeners. The detail response fills list and calls
 * initAdapter, which attaches the header and both adapters. The goods adapter receives
 * CallBackForSizeAndColor so it can open the selector overlay; tapping a goods row opens
 * GoodsActivity with that item's id.
 */
package com.example.xiaoyingjia.activity.home_activity.BigBrandFvorable;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.example.xiaoyingjia.Bean.homeBean.ShopBigBrandDetailBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.GoodsActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.ShopBigBrandImformationListViewAdapter;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.ShopBigBrandImformationShoppingPopupListViewAdapter;
import com.example.xiaoyingjia.interface_quote.PublicCallBack;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopBigBrandImformationActivity extends AppCompatActivity {

    private TextView acitivty_shop_big_brand_imformation_share;
    private ListView shop_imformation_listView;
    private ShopBigBrandImformationListViewAdapter shopBigBrandImformationListViewAdapter;
    private ShopBigBrandImformationShoppingPopupListViewAdapter shopBigBrandImformationShoppingPopupListViewAdapter;
    private RequestQueue requestQueue;

    private StringRequest shopDetailRequest;
    private StringRequest payBigItemsRequest;
    private ShopBigBrandDetailBean shopBigBrandDetailBean;


    private SharedPreferences loginSharedPreferences;
    private String loginToken;
    private View headView;

    private ImageView Shop_big_brand_imformation_back;
    private RelativeLayout activity_shop_big_brand_imformation_share_lalyout;
    private ImageView activity_shop_big_brand_imformation_share_close;
    private ImageView activity_shop_big_brand_imformation_share_lalyout_close;


    /**
     * Handed to the goods adapter in initAdapter; calling it makes the color and size overlay
     * visible, and the overlay's close button hides it again.
     */
    private CallBackForSizeAndColor callBackForSizeAndColor;
    private ImageView activity_shop_big_brand_imformation_add;


    /**
     * Intent extras; the detail request's getParams reads "shopCode" from it when the request is
     * sent, so the activity expects to be started with that extra.
     */
    private Bundle bundle;
    /**
     * Replaced by the server's record list on success; the row click handler reads it at position
     * minus one because of the header.
     */
    private List<ShopBigBrandDetailBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private List<String> list_shoppingcart = new ArrayList<>();

    //颜色尺寸选择栏
    private RelativeLayout activity_shop_big_brand_imformation_selector_ColorAndSize;
    private ImageView activity_shop_big_brand_imformation_selector_ColorAndSize_Close;

    //底部栏
    private ImageView activity_shop_big_brand_imformation_shoppiing_cart;
    private RelativeLayout activity_shop_big_brand_imformation_shopping_car_layout;
    private ListView activity_shop_big_brand_imformation_shopping_popup_listView;
    private TextView activity_shop_big_brand_imformation_shopping_popup_toPay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_big_brand_imformation);
        // The extras are stored before the requests are built, since the detail request's
        // parameters read them.
        bundle = getIntent().getExtras();

        initRequest();
        initView();
    }

    private void initRequest() {
        // This value is overwritten by initData from the "login" preferences a moment later; the
        // pay request reads the field when it is sent, so it uses whichever value was assigned
        // last.
        loginToken = InitLoginToken.getLoginToken(this);

        requestQueue = Volley.newRequestQueue(this);
        String shopDetailUrl = AllUrl.ip + "shopDetail.action";
        String payBigItemsUrl = AllUrl.ip + "buyBigItems.action";
        shopDetailRequest = new StringRequest(
                Request.Method.POST,
                shopDetailUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: 大牌聚惠商品详情" + response);
                        Gson gson = new Gson();
                        shopBigBrandDetailBean = gson.fromJson(response, ShopBigBrandDetailBean.class);

                        // A returnCode of 0 means success; any other code shows the server's
                        // message and the list stays without an adapter.
                        if (shopBigBrandDetailBean.getMessage().getReturnCode() != 0) {
                            Toast.makeText(ShopBigBrandImformationActivity.this, "" + shopBigBrandDetailBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            list = shopBigBrandDetailBean.getPageModel().getRecordList();
                            initAdapter();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> shopDetailMap = new HashMap<>();
                shopDetailMap.put("shopCode", bundle.getString("shopCode"));
                return shopDetailMap;
            }
        };

        payBigItemsRequest=new StringRequest(
                Request.Method.POST,
                payBigItemsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: 结算"+response);
                        // The pay button is enabled again on both success and error, so it becomes
                        // usable once any answer arrives.
                        activity_shop_big_brand_imformation_shopping_popup_toPay.setEnabled(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity_shop_big_brand_imformation_shopping_popup_toPay.setEnabled(true);
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body is one form field, "bigsBuy", whose value is JSON text with the current
                // login token spliced in when the request is sent.
                Map<String, String> payBigItemsMap=new HashMap<>();
                payBigItemsMap.put("bigsBuy","{\"loginToken\":\""+loginToken+"\",\"payment\":1,\"shopItemList\":[{\"buyCount\":10,\"itemId\":1,\"shopId\":1},{\"buyCount\":5,\"itemId\":2,\"shopId\":2}]}");
                return payBigItemsMap;
            }
        };
    }

    private void initData() {
        loginSharedPreferences = getSharedPreferences("login", MODE_APPEND);
        loginToken = loginSharedPreferences.getString("loginToken", null);
        // A null or empty token shows a prompt and opens LoginActivity; this activity is not
        // finished, so the detail request is still queued afterwards.
        if (loginToken == null || loginToken.length() == 0) {
            Toast.makeText(ShopBigBrandImformationActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ShopBigBrandImformationActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        // Inflated with no parent; it is attached in initAdapter, where it shifts every goods row
        // down by one position.
        headView = LayoutInflater.from(ShopBigBrandImformationActivity.this).inflate(R.layout.activity_shop_big_brand_imformation_listview_head_layout, null);

        shop_imformation_listView = (ListView) findViewById(R.id.shop_imformation_listView);
        Shop_big_brand_imformation_back = (ImageView) findViewById(R.id.Shop_big_brand_imformation_back);
        acitivty_shop_big_brand_imformation_share = (TextView) findViewById(R.id.acitivty_shop_big_brand_imformation_share);
        activity_shop_big_brand_imformation_share_lalyout = (RelativeLayout) findViewById(R.id.activity_shop_big_brand_imformation_share_lalyout);
        activity_shop_big_brand_imformation_share_lalyout_close = (ImageView) findViewById(R.id.activity_shop_big_brand_imformation_share_lalyout_close);
        activity_shop_big_brand_imformation_add = (ImageView) findViewById(R.id.activity_shop_big_brand_imformation_add);

        //颜色尺寸弹窗
        activity_shop_big_brand_imformation_selector_ColorAndSize = (RelativeLayout) findViewById(R.id.activity_shop_big_brand_imformation_selector_ColorAndSize);
        activity_shop_big_brand_imformation_selector_ColorAndSize_Close = (ImageView) findViewById(R.id.activity_shop_big_brand_imformation_selector_ColorAndSize_Close);
        //底部栏
        activity_shop_big_brand_imformation_shoppiing_cart = (ImageView) findViewById(R.id.activity_shop_big_brand_imformation_shoppiing_cart);
        activity_shop_big_brand_imformation_shopping_car_layout = (RelativeLayout) findViewById(R.id.activity_shop_big_brand_imformation_shopping_car_layout);
        activity_shop_big_brand_imformation_shopping_popup_listView = (ListView) findViewById(R.id.activity_shop_big_brand_imformation_shopping_popup_listView);
        activity_shop_big_brand_imformation_shopping_popup_toPay=(TextView)findViewById(R.id.activity_shop_big_brand_imformation_shopping_popup_toPay);
        /**
         * 对颜色和尺寸分别进行点击的接口回调
         */
        callBackForSizeAndColor = new CallBackForSizeAndColor();

        // The detail request is queued once per creation. Nothing appears in the list until its
        // response sets up the adapters. The login check runs first, on the main thread.
        initData();
        requestQueue.add(shopDetailRequest);

        initListener();
    }

    private void initAdapter() {
        // The header is added before setAdapter; on older Android versions adding a header after
        // the adapter is set throws an exception.
        shop_imformation_listView.addHeaderView(headView);
        shopBigBrandImformationListViewAdapter = new ShopBigBrandImformationListViewAdapter(list, ShopBigBrandImformationActivity.this, callBackForSizeAndColor);
        shop_imformation_listView.setAdapter(shopBigBrandImformationListViewAdapter);

        for (int i = 0; i < 5; i++) {
            list_shoppingcart.add(i + "");
        }
        shopBigBrandImformationShoppingPopupListViewAdapter=new ShopBigBrandImformationShoppingPopupListViewAdapter(list_shoppingcart,ShopBigBrandImformationActivity.this);
        activity_shop_big_brand_imformation_shopping_popup_listView.setAdapter(shopBigBrandImformationShoppingPopupListViewAdapter);

    }

    private void initListener() {
        Shop_big_brand_imformation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shop_imformation_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header is position 0, so a record's row is its index plus one; the header
                // opens nothing.
                if (position > 0) {
                    Intent intent = new Intent(ShopBigBrandImformationActivity.this, GoodsActivity.class);
                    // The numeric item id is sent as a string extra named "itemId".
                    intent.putExtra("itemId", "" + list.get(position - 1).getItemId());
                    startActivity(intent);
                }
            }
        });
        acitivty_shop_big_brand_imformation_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_shop_big_brand_imformation_share_lalyout.setVisibility(View.VISIBLE);
            }
        });

        activity_shop_big_brand_imformation_share_lalyout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_shop_big_brand_imformation_share_lalyout.setVisibility(View.GONE);
            }
        });
        activity_shop_big_brand_imformation_share_lalyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止点击弹窗内部区域，可以关闭界面
            }
        });
        activity_shop_big_brand_imformation_selector_ColorAndSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止点击弹窗内部区域，可以关闭界面
            }
        });
        activity_shop_big_brand_imformation_selector_ColorAndSize_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_shop_big_brand_imformation_selector_ColorAndSize.setVisibility(View.GONE);

            }
        });



        activity_shop_big_brand_imformation_shoppiing_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart icon only shows the popup; tapping the popup's outer layout, handled
                // below, hides it again.
                activity_shop_big_brand_imformation_shopping_car_layout.setVisibility(View.VISIBLE);
            }
        });
        activity_shop_big_brand_imformation_shopping_car_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_shop_big_brand_imformation_shopping_car_layout.setVisibility(View.GONE);
            }
        });

        activity_shop_big_brand_imformation_shopping_popup_toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the pay request is answered, so a second tap
                // cannot send the order again meanwhile.
                v.setEnabled(false);
                // The same request object is queued again on every tap; getParams rebuilds its
                // body each time from the current token.
                requestQueue.add(payBigItemsRequest);
            }
        });
    }

    /**
     * Public with a single View parameter, the form a layout's android:onClick attribute needs;
     * renaming it would break any layout that names it.
     */
    public void preventBreakDown(View view) {
//防止点击内部区域关闭弹窗
    }

    /**
     * 颜色尺寸 点击回调
     */
    private class CallBackForSizeAndColor implements PublicCallBack {

        @Override
        public void CallBack() {
            // Shows the color and size overlay; the adapter triggers this through the
            // PublicCallBack interface without needing a reference to the activity's views.
            activity_shop_big_brand_imformation_selector_ColorAndSize.setVisibility(View.VISIBLE);
        }
    }
}
