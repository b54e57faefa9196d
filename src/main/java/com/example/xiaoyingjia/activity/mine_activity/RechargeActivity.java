/*
 * Runs the wallet top-up screen. It downloads the preset amounts with a GET and the balance, phone
 * number and avatar with a token-bearing POST, then fills two rows of preset buttons and the
 * header. The chosen amount lives in figure as a string, written by a preset tap, by typing in the
 * custom-amount box, and again on submit. The chosen payment method lives in payMethod. Submit
 * sends the token and amount, plus the method as an index, to PublicPayToolToUserAllPay.payMoney.
 * Both onCreate and onResume run initRequest before initView, because initView queues the requests
 * that initRequest builds.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.example.xiaoyingjia.Bean.MineBean.RechargeBean;
import com.example.xiaoyingjia.Bean.MineBean.RechargeSizeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.LoadUserIcon;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.example.xiaoyingjia.toolClass.pay.AlipayBean;
import com.example.xiaoyingjia.toolClass.pay.PublicPayToolToUserAllPay;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值页面
 */
public class RechargeActivity extends AppCompatActivity {

    private LinearLayout activity_recharge_HowMuch1;//充值额度第一排
    private LinearLayout activity_recharge_HowMuch2;//充值额度第二排
    private EditText activity_recharge_HowMuch_EditText;//自定义充值额度
    private LinearLayout activity_recharge_PayMethod;//支付方式
    private ImageView activity_recharge_PayMethod_Alipay_image;//支付宝支付
    private ImageView activity_recharge_PayMethod_weiChar_image;//微信支付
    private ImageView activity_recharge_back;//返回键
    private TextView recharge_phoneNum;//电话
    private TextView recharge_balace;//余额
    private ImageView recharge_user_icon;//头像图片
    private ImageView recharge_now_submit;//提交订单
    private TextView recharge_shoud_pay;//实付金额
    private FrameLayout recharge_tologin;//登陆

    private StringRequest walletUIRequest;
    private StringRequest showDenominationRequest;
    private StringRequest rechargeRequest;
    private StringRequest alipayRequest;
    /**
     * Stays null until a payment-method row is tapped. Submit refuses to go on while
     * StringTool.isNull reports it empty.
     */
    private String payMethod;
    private String phoneNum;
    private String balance;
    private RequestQueue requestQueue;
    private RechargeBean rechargeBean;
    private RechargeSizeBean rechargeSizeBean;
    private String loginToken;
    private Map<String, String> rechargeMap = new HashMap<>();
    /**
     * Amount as text, starting at "0". Whichever of a preset tap, the text watcher or submit wrote
     * it last decides what is shown and sent.
     */
    private String figure = "0";
    private Thread payThread;
    /**
     * Order string filled in by the alipayRequest response. pay() passes it to PayTask.payV2.
     */
    String alipayStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initRequest();
        initView();

    }

    private void initRequest() {
        // The queue is created once per activity instance, so the initRequest calls repeated from
        // onResume reuse it. The request objects, however, are rebuilt on every call.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String url = AllUrl.ip + "recharge.action";
        String walletUIUrl = AllUrl.ip + "walletUI.action";
        // The token is reread on each initRequest call, so the getParams overrides below send the
        // value current at the latest resume.
        loginToken = InitLoginToken.getLoginToken(this);
        walletUIRequest = new StringRequest(Request.Method.POST, walletUIUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: +充值显示" + response);
                        Gson gson = new Gson();
                        rechargeBean = gson.fromJson(response, RechargeBean.class);
                        // Code 5 reveals the login frame that initView hides. Any other non-zero
                        // code shows the server message, and only code 0 fills the wallet views.
                        if (rechargeBean.getMsg().getReturnCode() == 5) {
                            recharge_tologin.setVisibility(View.VISIBLE);
                        } else if (rechargeBean.getMsg().getReturnCode() != 0) {
                            Toast.makeText(RechargeActivity.this, rechargeBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            initViewData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> walletUIMap = new HashMap<>();
                walletUIMap.put("loginToken", loginToken);
                return walletUIMap;
            }
        };

        String showDenominationUrl = AllUrl.ip + "showDenomination.action";
        // GET without parameters. The parsed list is written straight into the preset buttons by
        // initRechargeSizeData.
        showDenominationRequest = new StringRequest(Request.Method.GET, showDenominationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: 充值面额下载" + response);
                        Gson gson = new Gson();
                        rechargeSizeBean = gson.fromJson(response, RechargeSizeBean.class);
                        initRechargeSizeData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        rechargeRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse:余额充值 " + response);
                        Toast.makeText(RechargeActivity.this, "后台返回的数据+" + response, Toast.LENGTH_SHORT).show();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // rechargeMap is a field reused across sends. These three keys are overwritten
                // each time, so money reflects figure at send time while payment is always "1".
                rechargeMap.put("money", "" + figure);
                rechargeMap.put("payment", "1");
                rechargeMap.put("loginToken", loginToken);
                return rechargeMap;
            }
        };

        String alipayUrl=AllUrl.ip;
        // Posts an empty parameter map to the bare AllUrl.ip address and keeps the str field of
        // the parsed reply in alipayStr.
        alipayRequest=new StringRequest(Request.Method.POST, alipayUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson=new Gson();
                        AlipayBean alipayBean = gson.fromJson(response,AlipayBean.class);
                        alipayStr = alipayBean.getStr();
                        Log.i("TAG", "支付宝接受接收数据" + alipayBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RechargeActivity.this, "支付异常，服务器梦游中", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> alipayRequestMap = new HashMap<>();
                return alipayRequestMap;
            }
        };
    }

    /**
     * Maps buttons to amounts by position. Child i of the first row shows denoList entry i, and
     * child i of the second row shows entry i + 3, so the second row's first child shows entry 3.
     * Every child must be a TextView, and the list must have at least 3 plus the second row's
     * child count entries, or get throws.
     */
    private void initRechargeSizeData() {
        for (int i = 0; i < activity_recharge_HowMuch1.getChildCount(); i++) {
            TextView t = (TextView) activity_recharge_HowMuch1.getChildAt(i);
            t.setText(rechargeSizeBean.getDenoList().get(i).getMoeny() + "元");
        }
        for (int i = 0; i < activity_recharge_HowMuch2.getChildCount(); i++) {
            TextView t = (TextView) activity_recharge_HowMuch2.getChildAt(i);
            t.setText(rechargeSizeBean.getDenoList().get(i + 3).getMoeny() + "元");
        }
    }

    private void initView() {
        activity_recharge_HowMuch1 = (LinearLayout) findViewById(R.id.activity_recharge_HowMuch1);
        activity_recharge_HowMuch2 = (LinearLayout) findViewById(R.id.activity_recharge_HowMuch2);
        recharge_user_icon = (ImageView) findViewById(R.id.recharge_user_icon);
        activity_recharge_HowMuch_EditText = (EditText) findViewById(R.id.activity_recharge_HowMuch_EditText);
        activity_recharge_PayMethod = (LinearLayout) findViewById(R.id.activity_recharge_PayMethod);
        activity_recharge_PayMethod_Alipay_image = (ImageView) findViewById(R.id.activity_recharge_PayMethod_Alipay_image);
        activity_recharge_PayMethod_weiChar_image = (ImageView) findViewById(R.id.activity_recharge_PayMethod_weiChar_image);
        activity_recharge_back = (ImageView) findViewById(R.id.activity_recharge_back);
        recharge_phoneNum = (TextView) findViewById(R.id.recharge_phoneNum);
        recharge_balace = (TextView) findViewById(R.id.recharge_balace);
        recharge_now_submit = (ImageView) findViewById(R.id.recharge_now_submit);
        recharge_shoud_pay = (TextView) findViewById(R.id.recharge_shoud_pay);
        recharge_tologin = (FrameLayout) findViewById(R.id.recharge_tologin);
        // Hidden until a wallet response comes back with return code 5.
        recharge_tologin.setVisibility(View.GONE);

        // Both requests are queued together, and their responses may arrive in either order.
        // Preset taps are ignored until the denomination response has set rechargeSizeBean.
        requestQueue.add(showDenominationRequest);
        requestQueue.add(walletUIRequest);
        initListener();

    }

    private void initViewData() {
        // The server values are shown with the "元" unit appended; the phone number is turned into
        // a string by concatenation.
        balance = rechargeBean.getBalance() + "元";
        phoneNum = rechargeBean.getPhoneNum() + "";

        recharge_balace.setText(balance);
        recharge_phoneNum.setText(phoneNum);
        // The avatar is fetched through the same request queue.
        new LoadUserIcon().loadBitmap(requestQueue, rechargeBean.getUserThumb(), this, recharge_user_icon);

    }

    private void initListener() {
        activity_recharge_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for (int i = 0; i < activity_recharge_HowMuch1.getChildCount(); i++) {
            final TextView t = (TextView) activity_recharge_HowMuch1.getChildAt(i);
            // The tag holds the child index, which the click handler reads back to pick the
            // matching denoList entry.
            t.setTag(i);
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rechargeSizeBean == null) {
                        return;
                    }
                    // initJinEnable re-enables every preset and clears the custom box. Clearing
                    // the box fires afterTextChanged, which sets figure to an empty string, so
                    // figure must be assigned after this call. Disabling the tapped button then
                    // marks it as selected.
                    initJinEnable();
                    t.setEnabled(false);
                    // If the tapped child is the third in the first row and denoList entry 2 holds
                    // 50, figure becomes "50" and the pay label shows 50.
                    figure = rechargeSizeBean.getDenoList().get((Integer) t.getTag()).getMoeny() + "";
                    initShoudPay();
                }
            });
        }

        for (int i = 0; i < activity_recharge_HowMuch2.getChildCount(); i++) {
            final TextView t = (TextView) activity_recharge_HowMuch2.getChildAt(i);
            t.setTag(i);
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rechargeSizeBean == null) {
                        return;
                    }
                    initJinEnable();
                    t.setEnabled(false);
                    // The second row adds 3 to its child index, matching the offset used when the
                    // labels were filled.
                    figure = rechargeSizeBean.getDenoList().get((Integer) t.getTag() + 3).getMoeny() + "";
                    initShoudPay();
                }
            });
        }

        // Child 0 selects "weixin" and child 1 selects "alipay". A disabled image marks the
        // selected method.
        for (int i = 0; i < activity_recharge_PayMethod.getChildCount(); i++) {
            final LinearLayout method_layout = (LinearLayout) activity_recharge_PayMethod.getChildAt(i);
            method_layout.setTag(i);
            method_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both images are re-enabled first, so only the one disabled by the switch
                    // below ends up marked.
                    for (int j = 0; j < activity_recharge_PayMethod.getChildCount(); j++) {
                        activity_recharge_PayMethod_weiChar_image.setEnabled(true);
                        activity_recharge_PayMethod_Alipay_image.setEnabled(true);
                    }
                    int position = (Integer) method_layout.getTag();
                    switch (position) {
                        case 0:
                            activity_recharge_PayMethod_weiChar_image.setEnabled(false);
                            payMethod = "weixin";
                            break;
                        case 1:
                            activity_recharge_PayMethod_Alipay_image.setEnabled(false);
                            payMethod = "alipay";
                            break;
                    }
                }
            });
        }

        activity_recharge_HowMuch_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Starting to type deselects every preset. The loop indexes the second row with
                // the first row's count, so the second row needs at least as many children.
                for (int i = 0; i < activity_recharge_HowMuch1.getChildCount(); i++) {
                    activity_recharge_HowMuch1.getChildAt(i).setEnabled(true);
                    activity_recharge_HowMuch2.getChildAt(i).setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text becomes the amount, trimmed and possibly empty. It is shown as-is,
                // with no parsing or range check.
                figure = activity_recharge_HowMuch_EditText.getText().toString().trim();
                initShoudPay();
            }
        });


        recharge_now_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty typed amount overrides a preset choice. An empty box leaves the
                // figure set by the last preset tap.
                String howMuch_editText = activity_recharge_HowMuch_EditText.getText().toString().trim();
                if (!StringTool.isNull(howMuch_editText)) {
                    figure = howMuch_editText;
                }
                if (StringTool.isNull(payMethod)) {
                    Toast.makeText(RechargeActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    // The default of 4 is only kept if payMethod is neither string. The click
                    // handlers only ever store "weixin" or "alipay", so the index becomes 0 or 1.
                    int payMethodIndex = 4;
                    Map<String, String> map = new HashMap<>();
                    if (payMethod.equals("weixin")) {
                        payMethodIndex = 0;
                    } else if (payMethod.equals("alipay")) {
                        payMethodIndex = 1;
                    }
                    map.put("loginToken", loginToken);
                    map.put("money", "" + figure);
                    // Both endpoint names are passed along with the index; payMoney decides
                    // between them. The map carries only the token and the amount.
                    PublicPayToolToUserAllPay.payMoney(requestQueue, "wxpayRecharge.action", "alipayRecharge.action", payMethodIndex, map, RechargeActivity.this);

                }

            }
        });


    }

    /**
     * Shows figure exactly as stored, without a unit.
     */
    public void initShoudPay() {
        recharge_shoud_pay.setText(figure);
    }

    /**
     * Called before a preset is selected. Its setText("") fires the text watcher, and the preset
     * handler then overrides the figure that the watcher sets.
     */
    private void initJinEnable() {
        for (int i = 0; i < activity_recharge_HowMuch1.getChildCount(); i++) {
            activity_recharge_HowMuch1.getChildAt(i).setEnabled(true);
            activity_recharge_HowMuch2.getChildAt(i).setEnabled(true);
        }
        activity_recharge_HowMuch_EditText.clearFocus();
        activity_recharge_HowMuch_EditText.setText("");
    }

    public void pay(){
        // PayTask.payV2 blocks until the payment flow finishes, so it runs on a new thread. The
        // result map is then sent to mHandler with what = 1 so it can be handled on the main
        // thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(alipayStr,true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main thread's looper.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TAG", "onResume: 充值");
        // This runs after onCreate as well as on every return to the foreground. Each time, it
        // builds new requests on the one queue, re-fetches denominations and wallet data, and
        // re-attaches all listeners.
        initRequest();
        initView();
    }
}
