package com.example.xiaoyingjia.toolClass.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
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
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.interface_quote.PublicCallBack;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Payment helper for crowdfunding, points and recharge. Method codes are 0 WeChat, 1 Alipay, 2
 * balance, and 4 means nothing is selected.
 */
public class PublicPayToolToUserAllPay {

    /**
     * 支付方式的选择与打印订单的相同：行的序号就是支付方式，返回调用时选中的那一种
     */
    public static int selectorPayLayout(final LinearLayout linearLayout, final ImageView ensurePay)
    {
        return PayPrintToolToUserAllPay.selectorPayLayout(linearLayout, ensurePay);
    }

    /**
     * 充值：只有微信和支付宝两种方式。
     */
    public static void payMoney(RequestQueue requestQueue, String wxPayUrl, String alipayUrl, int payMethod, Map<String, String> map, Context context){
        payMoney(requestQueue, wxPayUrl, alipayUrl, null, payMethod, map, context, null);
    }

    public static void payMoney(RequestQueue requestQueue, String wxPayUrl, String alipayUrl, String yuePay, int payMethod, Map<String, String> map, Context context){
        payMoney(requestQueue, wxPayUrl, alipayUrl, yuePay, payMethod, map, context, null);
    }

    /**
     * Each URL argument is an action name joined to the base address for its method, and the map
     * is posted exactly as given. publicCallBack, when given, runs after a balance payment or an
     * Alipay payment succeeds; a WeChat result arrives in WXPayEntryActivity instead.
     */
    public static void payMoney(RequestQueue requestQueue, String wxPayUrl, String alipayUrl, String yuePay, final int payMethod, final Map<String, String> map, final Context context, final PublicCallBack publicCallBack){
        String payUrl=AllUrl.ip;
        switch (payMethod){
            case 0:
                payUrl+=wxPayUrl;
                break;
            case 1:
                payUrl+=alipayUrl;
                break;
            case 2:
                payUrl+=yuePay;
                break;
            default:
                Toast.makeText(context,"请选择支付方式",Toast.LENGTH_SHORT).show();
                return;
        }

        StringRequest payRequest=new StringRequest(Request.Method.POST, payUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("TAG", "onResponse: 公共支付工具类"+response);

                Gson gson=new Gson();
                switch (payMethod){
                    case 0:
                        WeiChatPayBean weiChatPayBean=gson.fromJson(response, WeiChatPayBean.class);
                        // A nonzero returnCode means the server refused, and its message is shown
                        // instead of starting payment.
                        if (weiChatPayBean.getMsg().getReturnCode()!=0){
                            Toast.makeText(context,weiChatPayBean.getMsg().getMsg(),Toast.LENGTH_SHORT).show();
                        }else{
                            PublicPayToolToUserAllPay.initWXPay(weiChatPayBean,context);
                        }
                        break;
                    case 1:
                        AlipayBean alipayBean=gson.fromJson(response,AlipayBean.class);
                        // The reply carries no order string when the server refused.
                        if (StringTool.isNull(alipayBean.getStr())){
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                        }else {
                            PublicPayToolToUserAllPay.initAliPay(alipayBean,context,publicCallBack);
                        }
                        break;
                    case 2:
                        //余额支付
                        PublicReturnCodeBean payBean=gson.fromJson(response,PublicReturnCodeBean.class);
                        Toast.makeText(context,payBean.getMsg(),Toast.LENGTH_SHORT).show();
                        if (payBean.getReturnCode()==0 && publicCallBack!=null){
                            publicCallBack.CallBack();
                        }
                        break;
                    default:
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        requestQueue.add(payRequest);
    }

    private static void initWXPay(WeiChatPayBean weiChatPayBean,Context context) {
        Log.i("TAG", "pay: 开始微信支付");
        IWXAPI api= WXAPIFactory.createWXAPI(context,null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        PayReq request=new PayReq();

        request.appId = weiChatPayBean.getPayMap().getAppid();
        request.partnerId =weiChatPayBean.getPayMap().getPartnerid();
        request.prepayId=weiChatPayBean.getPayMap().getPrepayid();
        request.packageValue = weiChatPayBean.getPayMap().getPackageX();
        request.nonceStr=weiChatPayBean.getPayMap().getNoncestr();
        request.timeStamp=weiChatPayBean.getPayMap().getTimestamp();
        request.sign=weiChatPayBean.getPayMap().getSign();
        api.sendReq(request);
    }

    private static void initAliPay(AlipayBean alipayBean,final Context context,final PublicCallBack publicCallBack){
        final String orderInfo = alipayBean.getStr();   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask needs an Activity, so the context passed to payMoney must be one.
                final Activity activity = (Activity) context;
                PayTask alipay = new PayTask(activity);
                final Map<String, String> result = alipay.payV2(orderInfo, true);
                // 回到主线程提示结果
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.get("resultStatus").equals("9000")){
                            Toast.makeText(activity,"支付成功",Toast.LENGTH_SHORT).show();
                            if (publicCallBack!=null){
                                publicCallBack.CallBack();
                            }
                        }else {
                            Toast.makeText(activity,"支付未完成",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
