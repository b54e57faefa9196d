/*
 * Lets the user pick a payment method from a list of rows, then pays a print order by WeChat,
 * Alipay, account balance or points. selectorPayLayout records row clicks in the static tag, and
 * the caller passes a method code to payMoney. payMoney appends the matching path to AllUrl.ip and
 * posts the caller's map. The reply decides what happens next. WeChat is launched after coupon
 * data is saved in the "printPay" preferences, Alipay runs PayTask on a worker thread, and balance
 * and points payments are settled straight from the reply. A successful balance or points payment,
 * and under a stored-type condition an Alipay payment, passes the coupon type, id and number as
 * strings to callBack.
 */
package com.example.xiaoyingjia.toolClass.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.Pay.PrintPay.PointPayPrintBean;
import com.example.xiaoyingjia.Bean.Pay.PrintPay.PrintPayAlipayBean;
import com.example.xiaoyingjia.Bean.Pay.PrintPay.PrintPayByCaseBean;
import com.example.xiaoyingjia.Bean.Pay.PrintPay.PrintPayWXPayBean;
import com.example.xiaoyingjia.interface_quote.PublicStringsParameterInterface;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayPrintToolToUserAllPay {

    /**
     * Set by each payMoney call. It is used from the response listener and from the Alipay worker
     * thread.
     */
    private static PublicStringsParameterInterface callBack;
    /**
     * Method code of the latest payMoney call. The response listener switches on this field rather
     * than on its own payMethod argument.
     */
    private static int payM;
    /**
     * Index of the last tapped row. It starts at 4, which payMoney treats as no method chosen.
     */
    private static int tag = 4;

    /**
     * Tags each row with its index and installs a click listener. The return value is tag as it
     * stands at call time, because the listeners fire only later. Example: the first call returns
     * 4; after the user taps the third row, tag becomes 2, and a later call returns 2. Each row
     * must be a LinearLayout whose child 0 is a LinearLayout with at least four children, or the
     * casts and getChildAt(3) fail.
     */
    public static int selectorPayLayout(final LinearLayout linearLayout, final ImageView ensurePay)
    {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {

            LinearLayout l = (LinearLayout) linearLayout.getChildAt(i);

            l.setTag(i);

            l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any tap on a row makes the confirm control usable.
                    ensurePay.setEnabled(true);

                    // Re-enables the indicator (child 3 of each row's first child) on every row,
                    // then disables it on the tapped row, so exactly one row stands apart.
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        ((LinearLayout)((LinearLayout) linearLayout.getChildAt(j)).getChildAt(0)).getChildAt(3).setEnabled(true);
                    }
                    ((LinearLayout)((LinearLayout) v).getChildAt(0)).getChildAt(3).setEnabled(false);

                    // setTag stored a boxed Integer, so this cast unboxes it.
                    tag = (int) v.getTag();
                }
            });
        }
        return tag;
    }

    /**
     * Each URL argument is a path appended to AllUrl.ip. Code 2 uses yuePay and code 3 uses
     * pointPayPrint, so payMethod 3 posts to AllUrl.ip + pointPayPrint. Code 4 shows a prompt to
     * choose a method, and any other unknown code returns silently; neither sends a request.
     */
    public static void payMoney(RequestQueue requestQueue, String wxPayUrl, String alipayUrl, String yuePay,String pointPayPrint,int payMethod, final Map<String, String> map, final Context context, PublicStringsParameterInterface publicCallBack){
        payM=payMethod;
        String payUrl=AllUrl.ip;
        callBack=publicCallBack;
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
            case 3:
                payUrl+=pointPayPrint;
                break;
            case 4:
                Toast.makeText(context,"请选择支付方式",Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }

        StringRequest payRequest=new StringRequest(Request.Method.POST, payUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("TAG", "onResponse: +打印支付工具类"+response);

                Gson gson=new Gson();
                // Each branch parses the reply into that method's bean. A nonzero return code
                // shows the server message and goes no further.
                switch (payM){
                    case 0:
                        PrintPayWXPayBean weiChatPayBean=gson.fromJson(response, PrintPayWXPayBean.class);
                        if (weiChatPayBean.getMsg().getReturnCode()!=0){
                         Toast.makeText(context,weiChatPayBean.getMsg().getMsg(),Toast.LENGTH_SHORT).show();
                        }else{
                            PayPrintToolToUserAllPay.initWXPay(weiChatPayBean,context);
                        }
                        break;
                    case 1:
                        PrintPayAlipayBean printPayAlipayBean=gson.fromJson(response, PrintPayAlipayBean.class);
                        if (printPayAlipayBean.getMsg().getReturnCode()!=0){
                            Toast.makeText(context,printPayAlipayBean.getMsg().getMsg(),Toast.LENGTH_SHORT).show();
                        }else {
                            PayPrintToolToUserAllPay.initAliPay(printPayAlipayBean,context);
                        }
                        break;
                    case 2:
                        //余额支付
                        PrintPayByCaseBean payBean = gson.fromJson(response,PrintPayByCaseBean.class);
                        // The server message is shown either way, but only return code 0 passes
                        // the coupon values on.
                        if (payBean.getMsg().getReturnCode()==0){
                            Toast.makeText(context, payBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                            callBack.callBack(payBean.getCouponType()+"",payBean.getCouponId()+"",payBean.getCouponNum()+"");
                        }else {
                            Toast.makeText(context, payBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        //积分支付
                        PointPayPrintBean pointPayPrintBean =gson.fromJson(response, PointPayPrintBean.class);
                        if (pointPayPrintBean.getMsg().getReturnCode()!=0){
                            Toast.makeText(context,pointPayPrintBean.getMsg().getMsg(),Toast.LENGTH_SHORT).show();
                        }else {
                            // The points branch shows its own success text instead of the server
                            // message.
                            Toast.makeText(context,"积分支付成功",Toast.LENGTH_SHORT).show();
                            callBack.callBack(pointPayPrintBean.getCouponType()+"",pointPayPrintBean.getCouponId()+"",pointPayPrintBean.getCouponNum()+"");
                        }
                        break;
                    case 4:
                        Toast.makeText(context,"请选择支付方式",Toast.LENGTH_SHORT).show();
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
                // The caller's map is sent as it is, read when Volley builds the body.
                return map;
            }
        };
        requestQueue.add(payRequest);
    }

    /**
     * Saves type "printOrScan" and the coupon values in "printPay" before launching WeChat,
     * because the WeChat result arrives outside this class. commit writes them synchronously, so
     * they exist before the app switch.
     */
    private static void initWXPay(PrintPayWXPayBean weiChatPayBean,Context context) {
        Log.i("TAG", "pay: 开始微信支付");
        SharedPreferences sharedPreferences=context.getSharedPreferences("printPay",Context.MODE_APPEND);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("type","printOrScan");
        editor.putString("couponType",weiChatPayBean.getCouponType()+"");
        editor.putString("couponId",weiChatPayBean.getCouponId()+"");
        editor.putString("couponNum",weiChatPayBean.getCouponNum()+"");
        editor.commit();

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

    /**
     * Runs on a new thread because payV2 blocks until the Alipay flow ends. The context must be an
     * Activity for the cast below.
     */
    private static void initAliPay(final PrintPayAlipayBean printPayAlipayBean,final Context context){
        final String orderInfo = printPayAlipayBean.getStr();   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // Reads the stored type, then clears all of "printPay" whatever the payment
                // result, so any saved coupon data is used at most once.
                SharedPreferences sharedPreferences=context.getSharedPreferences("printPay",Context.MODE_APPEND);
                String type=sharedPreferences.getString("type","").toString().trim();
                sharedPreferences.edit().clear().commit();
                if (result.get("resultStatus").equals("9000")){
                    // In this class only initWXPay writes "printOrScan", so the callback needs
                    // that value to be in the preferences. When it runs, it runs on this worker
                    // thread.
                    if (type.equals("printOrScan")){
                        callBack.callBack(printPayAlipayBean.getCouponType()+"",printPayAlipayBean.getCouponId()+"",printPayAlipayBean.getCouponNum()+"");
                    }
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
