/*
 * Starts payment of an order through WeChat, Alipay or cash, and runs the caller's callback once
 * the payment is known to have succeeded. pay stores its arguments in static fields, has
 * initRequest build one POST request into oderRequest, then queues it. The request's getParams and
 * listeners read those statics only when Volley sends the request and delivers the reply. A WeChat
 * reply becomes a PayReq sent to the WeChat app, and an Alipay reply goes to PayTask on a worker
 * thread. A cash reply is judged by its return code. The callback runs for cash with return code 0
 * and for Alipay with result status "9000"; the WeChat path here does not call it.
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
import com.example.xiaoyingjia.interface_quote.PublicCallBack;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class IssuPartPayTool {
    /**
     * Created anew by each initWXPay call; only the latest instance is kept.
     */
    private static IWXAPI api;
    /**
     * Holds the WeChat reply most recently parsed by the response listener.
     */
    private static WeiChatPayBean weiChatPayBean;
    /**
     * pay queues whatever initRequest last stored here, so initRequest must run before queue.add.
     */
    private static StringRequest oderRequest;
    /**
     * Used for toasts, the WeChat API and PayTask. The Alipay path casts it to Activity, so
     * callers choosing Alipay must pass an Activity.
     */
    private static Context context;
    private static String loginToken;
    private static String money;
    private static String orderNo;
    private static String countOder;
    private static String itemIdOder;
    private static PublicCallBack publicCallBack;

    /**
     * The arguments go into statics because getParams and the listeners read them later, when
     * Volley sends the request and gets the reply. They therefore hold the values of the most
     * recent pay call.
     */
    public static void pay(int payMethod,String orNo,String m, RequestQueue queue, String loginT, Context c,PublicCallBack callBack){
        publicCallBack=callBack;
        context=c;
        loginToken=loginT;
        orderNo=orNo;
        money=m;
        // For example, code 1 builds a request to AllUrl.ip followed by "alipayJob.action".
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
            // Any other payMethod sends nothing.
            default:
                return;
        }
        // Reached only after one of the three cases has built a new oderRequest.
        queue.add(oderRequest);
    }

    /**
     * Builds the POST request into oderRequest but does not queue it. The response is parsed
     * according to payMethod: a WeChat prepay bean, an Alipay order string, or the status reply
     * for cash.
     */
    public static void initRequest(String url,final int payMethod){
        oderRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                switch (payMethod){
                    case 0:
                        weiChatPayBean =gson.fromJson(response, WeiChatPayBean.class);
                        // A nonzero return code in the msg part means the server refused. Its
                        // message is shown and WeChat is not opened.
                        if (weiChatPayBean.getMsg().getReturnCode()!=0){
                            Toast.makeText(context,weiChatPayBean.getMsg().getMsg(),Toast.LENGTH_SHORT).show();
                        }else {
                            IssuPartPayTool.initWXPay(weiChatPayBean);
                        }
                        break;
                    case 1:
                        AlipayBean alipayBean=gson.fromJson(response,AlipayBean.class);
                        // The reply carries no order string when the server refused.
                        if (StringTool.isNull(alipayBean.getStr())){
                            Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
                        }else {
                            IssuPartPayTool.initAliPay(alipayBean);
                        }
                        break;
                    case 2:
                        // For cash, the server's answer says whether the posting was paid; only
                        // then is the callback run.
                        PublicReturnCodeBean payBean=gson.fromJson(response,PublicReturnCodeBean.class);
                        // The server message is shown whatever the return code.
                        Toast.makeText(context,payBean.getMsg(),Toast.LENGTH_SHORT).show();
                        if (payBean.getReturnCode()==0){
                            publicCallBack.CallBack();
                        }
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
                // Network or HTTP errors get a generic failure toast and no callback.
                Toast.makeText(context,"支付失败",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built fresh on each call, so it carries whatever the statics hold when Volley
                // asks for the body.
                Map<String,String> oderMap=new HashMap<String ,String>();
                oderMap.put("loginToken",loginToken);
                oderMap.put("orderNo",orderNo);
                oderMap.put("money",money);
                return oderMap;
            }
        };
    }

    /**
     * Copies the prepay fields one to one into a PayReq and hands it to the WeChat app. The
     * outcome of the payment is not seen here.
     */
    private static void initWXPay(WeiChatPayBean weiChatPayBean) {
        Log.i("TAG", "pay: 开始微信支付");
        api= WXAPIFactory.createWXAPI(context,null);
        // The app is registered before sendReq is called on the same api instance.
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
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread.
     */
    private static void initAliPay(AlipayBean alipayBean){
        final String orderInfo = alipayBean.getStr();   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // This cast requires context to be an Activity.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Only status "9000" runs the callback, and the callback runs on this worker
                // thread, not on the main thread.
                if (result.get("resultStatus").equals("9000")){
                    publicCallBack.CallBack();
                }else if (result.get("resultStatus").equals("8000")){

                }else if (result.get("resultStatus").equals("6004")){

                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
