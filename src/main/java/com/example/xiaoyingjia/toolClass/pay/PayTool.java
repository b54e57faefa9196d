/*
 * Pays for orders through WeChat, Alipay or cash with no completion callback; the outcome shows
 * only as toasts or is left to the WeChat and Alipay apps. Two entry points share the same statics
 * and request slot. pay posts loginToken, orderNo and money to the "Job" endpoints, and payUserUrl
 * posts loginToken, itemId and count to the "_orderStr" endpoints. Each entry point stores its
 * arguments, builds oderRequest through its own init method and queues it. getParams and the
 * listeners read the statics when Volley sends the request and answers it. A successful WeChat
 * reply becomes a PayReq for the WeChat app, and an Alipay reply goes to PayTask on a worker
 * thread.
 */
package com.example.xiaoyingjia.toolClass.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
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
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayTool {
    /**
     * Rebuilt by each initWXPay call.
     */
    private static IWXAPI api;
    private static WeiChatPayBean weiChatPayBean;
    /**
     * Shared by pay and payUserUrl; each one queues what its own init method has just stored here.
     */
    private static StringRequest oderRequest;
    /**
     * Must be an Activity on the Alipay path, which casts it.
     */
    private static Context context;
    private static String loginToken;
    private static String money;
    private static String orderNo;
    /**
     * Set only by payUserUrl and read only by initUserRequest's getParams.
     */
    private static String countOder;
    private static String itemIdOder;
    /**
     * Same codes as the other helpers: 0 WeChat, 1 Alipay, 2 cash. An unknown code sends nothing.
     */
    public static void pay(int payMethod,String orNo,String m, RequestQueue queue, String loginT, Context c){
        context=c;
        loginToken=loginT;
        orderNo=orNo;
        money=m;
        switch (payMethod){
            case 0:
                String wxPay=AllUrl.ip + "wxpayJob.action";
                initRequest(wxPay,payMethod);
                break;
            case 1:
                String alipay=AllUrl.ip + "alipayJob.action";
                initRequest(alipay,payMethod);
                break;
            case 2:
                String casepay=AllUrl.ip + "cashpayJob.action";
                initRequest(casepay,payMethod);
                break;
                default:
                    return;
        }
        // Reached only when one of the cases has built oderRequest.
        queue.add(oderRequest);
    }

    /**
     * Public, but the request it builds is sent only when pay queues it.
     */
    public static void initRequest(String url,final int payMethod){
        oderRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                switch (payMethod){
                    case 0:
                        weiChatPayBean =gson.fromJson(response, WeiChatPayBean.class);
                        // A nonzero return code means the server refused: its message is toasted
                        // and WeChat is not opened.
                        if (weiChatPayBean.getMsg().getReturnCode()!=0){
                            Toast.makeText(context,weiChatPayBean.getMsg().getMsg(),Toast.LENGTH_SHORT).show();
                        }else {
                            PayTool.initWXPay(weiChatPayBean);
                        }
                        break;
                    case 1:
                        AlipayBean alipayBean=gson.fromJson(response,AlipayBean.class);
                        // The reply carries no order string when the server refused.
                        if (StringTool.isNull(alipayBean.getStr())){
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                        }else {
                            PayTool.initAliPay(alipayBean);
                        }
                        break;
                    case 2:
                        // For cash, the server's answer says whether the payment went through.
                        PublicReturnCodeBean payBean=gson.fromJson(response,PublicReturnCodeBean.class);
                        // Only the message is shown; no success step follows here.
                        Toast.makeText(context,payBean.getMsg(),Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // Logged after every branch, refusals included.
                Log.i("TAG", "onResponse: 发布兼职支付"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors get a generic failure toast.
                Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Read when Volley builds the body, so it carries the values of the latest pay
                // call.
                Map<String,String> oderMap=new HashMap<String ,String>();
                oderMap.put("loginToken",loginToken);
                oderMap.put("orderNo",orderNo);
                oderMap.put("money",money);
                return oderMap;
            }
        };
    }

    /**
     * Takes the same codes as pay but targets the "_orderStr" endpoints; for example, code 2 posts
     * to AllUrl.ip + "cashpay_orderStr.action". Any other code returns before queuing. It sets
     * context and loginToken but leaves orderNo and money as they were.
     */
    public static void payUserUrl(int payMethod, RequestQueue queue, String loginT, Context c,String count,String itemId){
        context=c;
        loginToken=loginT;
        countOder=count;
        itemIdOder=itemId;
        switch (payMethod){
            case 0:
                String wxPay=AllUrl.ip + "wxpay_orderStr.action";
                initUserRequest(wxPay,payMethod);
                break;
            case 1:
                String alipay=AllUrl.ip + "alipay_orderStr.action";
                initUserRequest(alipay,payMethod);
                break;
            case 2:
                String casepay=AllUrl.ip + "cashpay_orderStr.action";
                initUserRequest(casepay,payMethod);
                break;
            default:
                return;
        }
        queue.add(oderRequest);
    }

    /**
     * Parses replies the same way as initRequest but logs nothing, and it sends itemId and count
     * in place of orderNo and money.
     */
    public static void initUserRequest(String url,final int payMethod){
        oderRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                switch (payMethod){
                    case 0:
                        weiChatPayBean =gson.fromJson(response, WeiChatPayBean.class);
                        if (weiChatPayBean.getMsg().getReturnCode()!=0){
                            Toast.makeText(context,weiChatPayBean.getMsg().getMsg(),Toast.LENGTH_SHORT).show();
                        }else {
                            PayTool.initWXPay(weiChatPayBean);
                        }
                        break;
                    case 1:
                        AlipayBean alipayBean=gson.fromJson(response,AlipayBean.class);
                        // An empty order string in the reply counts as a failure.
                        if (StringTool.isNull(alipayBean.getStr())){
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                        }else {
                            PayTool.initAliPay(alipayBean);
                        }
                        break;
                    case 2:
                        PublicReturnCodeBean payBean=gson.fromJson(response,PublicReturnCodeBean.class);
                        Toast.makeText(context,payBean.getMsg(),Toast.LENGTH_SHORT).show();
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
                // Read at send time, so it carries the values of the latest payUserUrl call.
                Map<String,String> oderMap=new HashMap<String ,String>();
                oderMap.put("loginToken",loginToken);
                oderMap.put("itemId",itemIdOder);
                oderMap.put("count",countOder);
                return oderMap;
            }
        };
    }
    /**
     * Copies each prepay field from payMap into a PayReq and sends it to the WeChat app after
     * registerApp. The payment result is not handled here.
     */
    private static void initWXPay(WeiChatPayBean weiChatPayBean) {
        Log.i("TAG", "pay: 开始微信支付");
        api= WXAPIFactory.createWXAPI(context,null);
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

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread. Its result map is not
     * read, so no success step follows.
     */
    private static void initAliPay(AlipayBean alipayBean){
        final String orderInfo = alipayBean.getStr();   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                alipay.payV2(orderInfo, true);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
