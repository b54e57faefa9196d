/*
 * Shows the details of one points-exchange item, identified by the "itemId" extra in the launching
 * Intent. A POST request carrying the itemId and the login token is built in initRequest. initView
 * binds the views and then queues that request, which is why onCreate calls initRequest first. On
 * a return code of 0, the response is used to fill in the image, title, prices, exchange count and
 * web content. Code 5 shows the login overlay, and other codes show the server message. The
 * listeners handle going back, moving on to the exchange confirmation screen with the same itemId,
 * scrolling to the top, and showing or hiding the share panel.
 */
package com.example.xiaoyingjia.activity.home_activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.xiaoyingjia.Bean.homeBean.integral.IntergralGoodsBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.ShareTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class IntergralGoodsActivity extends AppCompatActivity {

    private ImageView intergral_goods_back;
    private Bundle bundle;
    private ImageView intergral_goods_pic;
    private LinearLayout intergral_goods_exchanges_now,intergral_goods_share_layout_array;
    private TextView intergral_goods_Title, intergral_goods_needIntergral, intergral_goods_needPay1
            , intergral_goods_needPay2, intergral_goods_state;
    private ImageView intergral_goods_go_up;
    private ScrollView intergral_goods_imformation_scrollView;
    private boolean isFrist = true;
    private WebView webView;
    private ImageView intergral_goods_share;
    private RelativeLayout intergral_goods_share_layout;
    private ImageView intergral_goods_share_layout_close;
    private IntergralGoodsBean intergralGoodsBean;
    private RequestQueue requestQueue;
    private String itemId;
    private String loginToken;
    private StringRequest pointItemDetailRequest;
    private FrameLayout intergral_goods_go_tologin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_goods);
        bundle = getIntent().getExtras();
        // The itemId is read from the Intent extras once and reused both for the detail request
        // and for the confirmation screen.
        itemId = bundle.getString("itemId");
        initRequest();
        initView();
        initListener();
    }

    //只实例化请求方式
    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        String pointItemDetailUrl = AllUrl.ip + "pointItemDetail.action";
        loginToken = InitLoginToken.getLoginToken(this);
        pointItemDetailRequest = new StringRequest(Request.Method.POST, pointItemDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 积分商品详情" + response);
                Gson gson = new Gson();
                intergralGoodsBean = gson.fromJson(response, IntergralGoodsBean.class);

                    // 返回码5表示需要登录
                    if (intergralGoodsBean.getMsg().getReturnCode() == 5) {
                        intergral_goods_go_tologin.setVisibility(View.VISIBLE);
                    }else if (intergralGoodsBean.getMsg().getReturnCode() != 0) {
                        Toast.makeText(IntergralGoodsActivity.this, intergralGoodsBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        initViewDataAfterRequest();
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Both values come from the fields set in onCreate and initRequest, so they are
                // fixed for the life of this activity.
                Map<String, String> pointItemDetailRequestMap = new HashMap<>();
                pointItemDetailRequestMap.put("itemId", itemId);
                pointItemDetailRequestMap.put(LoginToken, loginToken);
                return pointItemDetailRequestMap;
            }
        };
    }

    private void initView() {
        intergral_goods_back = (ImageView) findViewById(R.id.intergral_goods_back);
        intergral_goods_pic = (ImageView) findViewById(R.id.intergral_goods_pic);
        intergral_goods_exchanges_now = (LinearLayout) findViewById(R.id.intergral_goods_exchanges_now);
        intergral_goods_Title = (TextView) findViewById(R.id.intergral_goods_Title);
        intergral_goods_needIntergral = (TextView) findViewById(R.id.intergral_goods_needIntergral);
        intergral_goods_needPay1 = (TextView) findViewById(R.id.intergral_goods_needPay1);
        intergral_goods_needPay2 = (TextView) findViewById(R.id.intergral_goods_needPay2);
        intergral_goods_go_up = (ImageView) findViewById(R.id.intergral_goods_go_up);
        intergral_goods_imformation_scrollView = (ScrollView) findViewById(R.id.intergral_goods_imformation_scrollView);
        intergral_goods_state = (TextView) findViewById(R.id.intergral_goods_state);
        webView = (WebView) findViewById(R.id.webView);
        intergral_goods_share = (ImageView) findViewById(R.id.intergral_goods_share);
        intergral_goods_share_layout = (RelativeLayout) findViewById(R.id.intergral_goods_share_layout);
        intergral_goods_share_layout_close = (ImageView) findViewById(R.id.intergral_goods_share_layout_close);
        intergral_goods_share_layout_array = (LinearLayout) findViewById(R.id.intergral_goods_share_layout_array);
        intergral_goods_go_tologin = (FrameLayout) findViewById(R.id.intergral_goods_go_tologin);

        // The login overlay stays hidden until a response returns code 5.
        intergral_goods_go_tologin.setVisibility(View.GONE);

        // The request is queued only after every view has been found, because the success path
        // writes to them.
        requestQueue.add(pointItemDetailRequest);
    }

    private void initViewDataAfterRequest() {
        WindowManager wm = this.getWindowManager();
        // The display width in pixels is passed to DownLoadImageTool along with the target view
        // and a placeholder drawable.
        int width = wm.getDefaultDisplay().getWidth();
        DownLoadImageTool downLoadImageTool = new DownLoadImageTool(width, intergral_goods_pic, R.mipmap.pic_shop_recommend);
        // The image path in the response is relative, so it is joined to the server base address.
        downLoadImageTool.setPic(AllUrl.ip + intergralGoodsBean.getItem().getImgPath1(), this);

        intergral_goods_state.setText("已兑：" + intergralGoodsBean.getItem().getSales());
        intergral_goods_Title.setText(intergralGoodsBean.getItem().getTitle());
        intergral_goods_needIntergral.setText(" " + intergralGoodsBean.getItem().getScoreCount() + "积分");
        // Both price views show the same money value with a ¥ prefix.
        intergral_goods_needPay1.setText("￥" + intergralGoodsBean.getItem().getMoney());
        intergral_goods_needPay2.setText("￥" + intergralGoodsBean.getItem().getMoney());
        // The exchange button is greyed out and disabled when the user has fewer points than the
        // item costs. For example, 300 points against a cost of 500 disables it, so its click
        // listener no longer fires. At exactly 500 against 500 the button stays enabled.
        if (intergralGoodsBean.getPointCount() < intergralGoodsBean.getItem().getScoreCount()) {
            intergral_goods_exchanges_now.setBackgroundColor(getResources().getColor(R.color.intergral_sure));
            intergral_goods_exchanges_now.setEnabled(false);
        }
        // The WebView loads the page at the item's imgUrl, which is also relative to the server
        // base address.
        webView.loadUrl(AllUrl.ip + intergralGoodsBean.getItem().getImgUrl());
    }

    private void initListener() {
        intergral_goods_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intergral_goods_exchanges_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the itemId is passed on, not the parsed item, so the confirmation screen
                // works from the id alone.
                Intent intent = new Intent(IntergralGoodsActivity.this, EnSureByIntergralBuyGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("itemId", itemId);
                intent.putExtras(bundle);
                IntergralGoodsActivity.this.startActivity(intent);
            }
        });
        intergral_goods_go_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the information ScrollView back to its top edge. The WebView inside it
                // is not scrolled separately.
                intergral_goods_imformation_scrollView.scrollTo(0, 0);
            }
        });
        intergral_goods_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intergral_goods_share_layout.setVisibility(View.VISIBLE);
            }
        });
        intergral_goods_share_layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intergral_goods_share_layout.setVisibility(View.GONE);
            }
        });
        // The share options container and this activity are handed to ShareTool once, at setup,
        // whether or not the share panel is visible at that point.
        ShareTool.share(intergral_goods_share_layout_array,this);

    }

    /**
     * This is the parameter name under which the login token is posted with the detail request.
     */
    private static final String LoginToken = "loginToken";

}
