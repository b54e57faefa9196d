/*
 * Shows the order-confirmation screen for a product passed in through the intent extras and starts
 * payment by WeChat, Alipay or account balance. onCreate reads the extras, registers the WeChat
 * API, and builds three POST requests before wiring the views, so the pay button always finds them
 * ready. Tapping a payment row records the chosen method in paymethod. The pay button then queues
 * the matching request, and its response listener hands the server's order data to pay() for
 * WeChat or to aliPayp() for Alipay. All three requests send the same login token, item id and
 * count.
 */
package com.example.xiaoyingjia.activity.home_activity.Indent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.example.xiaoyingjia.toolClass.pay.AlipayBean;
import com.example.xiaoyingjia.toolClass.pay.WeiChatPayBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class IndentEnSureIndentActivity extends AppCompatActivity {
    private ImageView indent_Ensure_indent_PayNow;
    private LinearLayout indent_Ensure_indent_payMethod;//支付方式
    private Bundle bundle;//接收上页面数据
    private IWXAPI api;//微信api
    private WeiChatPayBean weiChatPayBean;//微信Javabean类

    private AlipayBean alipayBean;//支付宝Javabean类
    /**
     * Read once in onCreate from the "selectNum" extra and sent as the count parameter of every
     * payment request.
     */
    private String selectNum;//记录传过来的商品数量

    private LinearLayout indent_Ensure_indent_payMethod_weixin;//微信布局
    private LinearLayout ndent_Ensure_indent_payMethod_alipay;//支付宝布局
    private ImageView indent_Ensure_indent_payMethod_alipay_selecotr;//选择器
    private ImageView indent_Ensure_indent_payMethod_weixin_selecotr;//选择器

    //------------------------------------------------------------------------
    private RequestQueue requestQueue;

    private StringRequest wxPayRequest;
    private StringRequest alipayRequest;
    private StringRequest buyGoodsRequest;
    private StringRequest yueRequest;

    /**
     * Read once in initRequest, so every request from this screen sends the token that was held
     * when the activity was created.
     */
    private String loginToken;//缓存的口令
    /**
     * Empty until a payment row is tapped, then "weixin" or "alipay"; the pay button uses it to
     * pick which request to queue.
     */
    private String paymethod = "";//判断支付方式
    private String shopIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_en_sure_indent);
        // All later reads of the extras (goodId, selectNum) go through this field, so the activity
        // expects to be started with extras present.
        bundle = this.getIntent().getExtras();

        selectNum = bundle.getString("selectNum");
        // The API is registered here, before any response can reach pay(), which sends its PayReq
        // through this instance.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Requests are built before initView attaches the listeners that queue them.
        initRequest();
        initView();
    }

    private void initView() {
        indent_Ensure_indent_PayNow = (ImageView) findViewById(R.id.indent_Ensure_indent_PayNow);
        indent_Ensure_indent_payMethod = (LinearLayout) findViewById(R.id.indent_Ensure_indent_payMethod);
        indent_Ensure_indent_payMethod_weixin = (LinearLayout) findViewById(R.id.indent_Ensure_indent_payMethod_weixin);
        ndent_Ensure_indent_payMethod_alipay = (LinearLayout) findViewById(R.id.indent_Ensure_indent_payMethod_alipay);
        indent_Ensure_indent_payMethod_alipay_selecotr = (ImageView) findViewById(R.id.indent_Ensure_indent_payMethod_alipay_selecotr);
        indent_Ensure_indent_payMethod_weixin_selecotr = (ImageView) findViewById(R.id.indent_Ensure_indent_payMethod_weixin_selecotr);
        initViewData();
        initListener();
    }

    private void initViewData() {
        String goodsPrice = bundle.getString("goodsPrice");
    }

    private void initListener() {
        indent_Ensure_indent_PayNow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no method chosen, the balance request is queued instead. paymethod
                        // stays empty, which equals neither "weixin" nor "alipay", so neither
                        // branch below also fires.
                        if (StringTool.isNull(paymethod)) {
                            Toast.makeText(IndentEnSureIndentActivity.this, "请选择支付方式，暂时使用余额支付试一下", Toast.LENGTH_LONG).show();
                            requestQueue.add(yueRequest);
                        }
                        if (paymethod.equals("weixin")) {
                            requestQueue.add(wxPayRequest);
                        } else if (paymethod.equals("alipay")) {
                            requestQueue.add(alipayRequest);
                        }

                    }
                }
        );

        // Each child row of the payment container is tagged with its index. The click handler maps
        // index 0 to WeChat and every other index to Alipay.
        for (int i = 0; i < indent_Ensure_indent_payMethod.getChildCount(); i++) {//设置支付方式点击
            LinearLayout payMethod = (LinearLayout) indent_Ensure_indent_payMethod.getChildAt(i);
            payMethod.setTag(i);
            payMethod.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both selectors are re-enabled first, so only the one for the tapped
                            // row ends up disabled and marks the current choice.
                            for (int i = 0; i < 2; i++) {
                                indent_Ensure_indent_payMethod_alipay_selecotr.setEnabled(true);
                                indent_Ensure_indent_payMethod_weixin_selecotr.setEnabled(true);
                            }
                            // For example, tapping the second row (tag 1) sets paymethod to
                            // "alipay" and disables the Alipay selector, while the WeChat selector
                            // stays enabled.
                            if ((int) payMethod.getTag() == 0) {
                                indent_Ensure_indent_payMethod_weixin_selecotr.setEnabled(false);
                                paymethod = "weixin";
                            } else {
                                paymethod = "alipay";
                                indent_Ensure_indent_payMethod_alipay_selecotr.setEnabled(false);
                            }

                        }
                    }
            );
        }
    }

    private void initRequest() {
        // One queue serves all three requests on this screen.
        requestQueue = Volley.newRequestQueue(this);
        loginToken = InitLoginToken.getLoginToken(this);//缓存的口令
        String wxPayUrl = AllUrl.ip + "wxpay_orderStr.action";


        wxPayRequest = new StringRequest(Request.Method.POST, wxPayUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 微信支付" + response);
                Gson gson = new Gson();
                weiChatPayBean = gson.fromJson(response, WeiChatPayBean.class);//将返回的json数据解析成相应的Bean对象
                // A nonzero return code means the server refused the order and its message is
                // shown. Only code 0 goes on to pay(), which reads payMap from the bean stored
                // just above.
                if (weiChatPayBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(IndentEnSureIndentActivity.this, "支付失败" + weiChatPayBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    pay();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> WxPayMap = new HashMap<>();
                WxPayMap.put("loginToken", loginToken);
                WxPayMap.put("itemId", bundle.getString("goodId"));//商品id
                WxPayMap.put("count", selectNum);
                return WxPayMap;
            }
        };
        //---------------------------支付宝支付请求----------------------------------------------------------
        String AlipayUrl = AllUrl.ip + "alipay_orderStr.action";
        alipayRequest = new StringRequest(Request.Method.POST, AlipayUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 商品详情-确认订单-支付宝支付" + response);
                Gson gson = new Gson();
                alipayBean = gson.fromJson(response, AlipayBean.class);
                // The reply carries no order string when the server refused.
                if (StringTool.isNull(alipayBean.getStr())) {
                    Toast.makeText(IndentEnSureIndentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    aliPayp();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> AlipayTMap = new HashMap<>();
                AlipayTMap.put("loginToken", loginToken);
                AlipayTMap.put("itemId", bundle.getString("goodId"));
                AlipayTMap.put("count", selectNum);
                return AlipayTMap;
            }
        };
        //---------------------------余额支付请求-----------------------------------------------------------------
        String yueUrl = AllUrl.ip + "cashpay_orderStr.action";
        yueRequest = new StringRequest(Request.Method.POST, yueUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> AlipayYueMap = new HashMap<>();
                AlipayYueMap.put("loginToken", loginToken);
                AlipayYueMap.put("itemId", bundle.getString("goodId"));
                AlipayYueMap.put("count", selectNum);
                return AlipayYueMap;
            }
        };


    }

    /**
     * Copies each field of the server's payMap into a PayReq unchanged and hands it to the WeChat
     * app through api. It relies on weiChatPayBean having just been set by the WeChat response
     * listener.
     */
    private void pay() {
        Log.i("TAG", "pay: 开始微信支付");
        PayReq request = new PayReq();
        request.appId = weiChatPayBean.getPayMap().getAppid();
        request.partnerId = weiChatPayBean.getPayMap().getPartnerid();
        request.prepayId = weiChatPayBean.getPayMap().getPrepayid();
        request.packageValue = weiChatPayBean.getPayMap().getPackageX();
        request.nonceStr = weiChatPayBean.getPayMap().getNoncestr();
        request.timeStamp = weiChatPayBean.getPayMap().getTimestamp();
        request.sign = weiChatPayBean.getPayMap().getSign();
        api.sendReq(request);


    }


    /**
     * Takes the order string saved by the Alipay response listener and passes it to the SDK's
     * PayTask. payV2 runs on a new thread because it blocks until the payment flow returns.
     */
    public void aliPayp() {//支付宝支付方法
        final String orderInfo = alipayBean.getStr();
        Runnable payRunnable = new Runnable() {//新线程内部访问网络
            @Override
            public void run() {
                PayTask alipay = new PayTask(IndentEnSureIndentActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
