/*
 * Shows the order number and total passed in from the settings screen, lets the user pick a
 * payment method in an overlay, and starts payment through PayPrintToolToUserAllPay. A coupon
 * result can arrive in two ways: through the payMoney callback, or through flags in the "printPay"
 * shared preferences, checked in onResume. Either way, type "1" fetches coupon details with
 * printCouponDetailRequest, whose parameters come from the shared printCouponDetailMap at send
 * time. Type "2" adds a PrintRedWalletFragment carrying the coupon number.
 */
package com.example.xiaoyingjia.activity.print;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.xiaoyingjia.Bean.print.PrintCouponBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.fragment.publicFragment.PrintRedWalletFragment;
import com.example.xiaoyingjia.interface_quote.PublicStringsParameterInterface;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.example.xiaoyingjia.toolClass.pay.PayPrintToolToUserAllPay;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class PrintUpSubmitActivity extends AppCompatActivity {
    private ImageView print_up_payNow;
    private ImageView print_up_submit_back;
    private RelativeLayout print_up_submit_select_payMethod_layout;
    private ImageView print_up_submit_close;
    private LinearLayout print_up_submit_select_payMeThod_Arry;
    private ImageView print_up_submit_select_payMeThod_aliPayIcon;
    private ImageView print_up_submit_select_payMeThod_weixinIcon;
    private ImageView print_up_submit_select_payMeThod_shangqiankeIcon;
    private ImageView print_up_submit_Ensure;
    private TextView print_up_submit_orderNo;
    private TextView print_up_submit_needPay;
    private RequestQueue requestQueue;
    private String loginToken;
    /**
     * 4 is the value the Ensure handler treats as "no method selected", so it is also the starting
     * value.
     */
    private int payMethod = 4;
    private Bundle bundle;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * The last coupon number handed to the red-wallet fragment. It is set by either the pay
     * callback or the stored preferences.
     */
    private String couponNum;
    private StringRequest printCouponDetailRequest;
    private TextView print_up_submit_coupon_title;
    private TextView print_up_submit_coupon_time;
    private RelativeLayout print_up_submit_coupon;
    /**
     * Filled just before each coupon-detail request is queued. The request's getParams returns
     * this same map, so whatever was put last is what the next send carries.
     */
    private Map<String, String> printCouponDetailMap = new HashMap<String, String>();
    private Map<String, String> useRedCouponMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_up_submit);
        // Read before initRequest and initView. Both initViewData and pay depend on the orderNo
        // and money extras that PrintSettingActivity puts.
        bundle = getIntent().getExtras();
        initRequest();
        initView();
        initViewData();
    }

    private void initRequest() {
        requestQueue = Volley.newRequestQueue(PrintUpSubmitActivity.this);
        loginToken = InitLoginToken.getLoginToken(PrintUpSubmitActivity.this);
        //打印返回优惠券详情的url
        String printCouponDetailUrl = AllUrl.ip + "printCouponDetail.action";
        printCouponDetailRequest = new StringRequest(Request.Method.POST, printCouponDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:打印返回优惠券详情 " + response);
                Gson gson = new Gson();
                PrintCouponBean printCouponBean = gson.fromJson(response, PrintCouponBean.class);
                // Any non-zero return code shows the server's message and leaves the coupon card
                // as it is.
                if (printCouponBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(PrintUpSubmitActivity.this, printCouponBean.getMsg().getMsg() + "", Toast.LENGTH_SHORT).show();
                } else {
                    print_up_submit_coupon.setVisibility(View.VISIBLE);
                    print_up_submit_coupon_title.setText(printCouponBean.getCoupon().getMark());
                    // The coupon's end time is passed to StringTool with a yyyy-MM-dd formatter
                    // and wrapped in the validity-period text.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    print_up_submit_coupon_time.setText("使用有效期" + StringTool.forMatTimeDataForYouSelf(printCouponBean.getCoupon().getEndTime(), formatter) + "止");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the field itself, so the couponId and tag put by pay's callback or by
                // onResume are what gets posted.
                return printCouponDetailMap;
            }
        };
    }


    private void initView() {
        print_up_payNow = (ImageView) findViewById(R.id.print_up_payNow);
        print_up_submit_back = (ImageView) findViewById(R.id.print_up_submit_back);
        print_up_submit_select_payMethod_layout = (RelativeLayout) findViewById(R.id.print_up_submit_select_payMethod_layout);
        print_up_submit_close = (ImageView) findViewById(R.id.print_up_submit_close);
        print_up_submit_select_payMeThod_Arry = (LinearLayout) findViewById(R.id.print_up_submit_select_payMeThod_Arry);
        print_up_submit_select_payMeThod_aliPayIcon = (ImageView) findViewById(R.id.print_up_submit_select_payMeThod_aliPayIcon);
        print_up_submit_select_payMeThod_weixinIcon = (ImageView) findViewById(R.id.print_up_submit_select_payMeThod_weixinIcon);
        print_up_submit_select_payMeThod_shangqiankeIcon = (ImageView) findViewById(R.id.print_up_submit_select_payMeThod_shangqiankeIcon);
        print_up_submit_Ensure = (ImageView) findViewById(R.id.print_up_submit_Ensure);
        print_up_submit_orderNo = (TextView) findViewById(R.id.print_up_submit_orderNo);
        print_up_submit_needPay = (TextView) findViewById(R.id.print_up_submit_needPay);
        print_up_submit_select_payMeThod_Arry = (LinearLayout) findViewById(R.id.print_up_submit_select_payMeThod_Arry);
        print_up_submit_coupon_title = (TextView) findViewById(R.id.print_up_submit_coupon_title);
        print_up_submit_coupon_time = (TextView) findViewById(R.id.print_up_submit_coupon_time);
        print_up_submit_coupon = (RelativeLayout) findViewById(R.id.print_up_submit_coupon);
        fragmentManager = getSupportFragmentManager();
        initListener();
    }

    private void initViewData() {
        if (bundle != null) {
            print_up_submit_orderNo.setText("订单编号：" + bundle.getString("orderNo"));
            print_up_submit_needPay.setText("总计：" + bundle.getString("money") + "元");
        }
    }

    private void initListener() {
        print_up_submit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        print_up_payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only shows the method list. No payment request is sent until Ensure is
                // tapped.
                print_up_submit_select_payMethod_layout.setVisibility(View.VISIBLE);
            }
        });
        // An empty handler makes the overlay consume taps, so they do not reach the views behind
        // it.
        print_up_submit_select_payMethod_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        print_up_submit_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_up_submit_select_payMethod_layout.setVisibility(View.GONE);
            }
        });
        PayPrintToolToUserAllPay.selectorPayLayout(print_up_submit_select_payMeThod_Arry, print_up_submit_Ensure);
        //点击确认按钮判断是否选择了支付方式，如果有去请求相应的url
        print_up_submit_Ensure.setEnabled(false);
        print_up_submit_Ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The helper's return value is taken as the chosen method. 4 means none was
                // chosen, in which case a toast asks for one and no payment starts.
                payMethod = PayPrintToolToUserAllPay.selectorPayLayout(print_up_submit_select_payMeThod_Arry, print_up_submit_Ensure);
                if (payMethod == 4) {
                    Toast.makeText(PrintUpSubmitActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    pay();
                }
            }
        });
        // Tapping the coupon card dismisses it.
        print_up_submit_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_up_submit_coupon.setVisibility(View.GONE);
            }
        });
        print_up_submit_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_up_submit_coupon.setVisibility(View.GONE);
            }
        });
    }

    private void pay() {
        // Hides the method overlay before the payment call starts.
        print_up_submit_select_payMethod_layout.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("loginToken", loginToken);
        map.put("orderNo", bundle.getString("orderNo"));
        // The city comes from the "location" preferences and is empty when none was stored.
        map.put("city", getSharedPreferences("location", MODE_APPEND).getString("city", ""));
        SharedPreferences sharedPreferences1 = getSharedPreferences("printPay", MODE_APPEND);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        // commit writes synchronously, so the type flag is stored before payMoney is called.
        editor1.putString("type", "printOrScan");
        editor1.commit();
        // The four action names, payMethod and the order map all go to the helper. Its callback
        // receives a coupon type in s[0] and that type's data in s[1] or s[2].
        PayPrintToolToUserAllPay.payMoney(requestQueue, "wxPayPrint.action", "aliPayPrint.action", "cashPayPrint.action", "pointPayPrint.action", payMethod, map, this, new PublicStringsParameterInterface() {
            @Override
            public void callBack(String... s) {
                Log.i("TAG", "callBack: 优惠券累心" + s[0]);
                // Type "1" fetches details for coupon id s[1], and type "2" shows a red-wallet
                // fragment with coupon number s[2]. Any other type does nothing.
                if (s[0].equals("1")) {
                    printCouponDetailMap.put("couponId", s[1]);
                    printCouponDetailMap.put("tag", "success");
                    requestQueue.add(printCouponDetailRequest);
                } else if (s[0].equals("2")) {
                    couponNum = s[2];
                    PrintRedWalletFragment printRedWalletFragment = new PrintRedWalletFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("couponNum", couponNum);
                    printRedWalletFragment.setArguments(bundle);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    // add, not replace, is used on the print_up_submit_red_wallet container, so
                    // each type "2" result places another fragment there.
                    fragmentTransaction.add(R.id.print_up_submit_red_wallet, printRedWalletFragment);
                    fragmentTransaction.commit();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("printPay", MODE_APPEND);
        if (sharedPreferences.getString("printPaySucced", "false").toString().trim().equals("true")) {
            if (sharedPreferences.getString("couponType", "0").equals("1")) {
                // The stored couponId is trimmed before it is sent.
                printCouponDetailMap.put("couponId", sharedPreferences.getString("couponId", null).toString().trim());
                printCouponDetailMap.put("tag", "success");
                requestQueue.add(printCouponDetailRequest);
                // Clears every key in "printPay", including the success flag and the type written
                // by pay, so the same result is not handled again on the next resume. A success
                // flag with any other couponType is left in place.
                sharedPreferences.edit().clear().commit();
            } else if (sharedPreferences.getString("couponType", "0").equals("2")) {
                PrintRedWalletFragment printRedWalletFragment = new PrintRedWalletFragment();
                // Falls back to "0" when no coupon number was stored.
                couponNum = sharedPreferences.getString("couponNum", "0");
                Bundle bundle = new Bundle();
                bundle.putString("couponNum", couponNum);
                printRedWalletFragment.setArguments(bundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.print_up_submit_red_wallet, printRedWalletFragment);
                fragmentTransaction.commit();
                sharedPreferences.edit().clear().commit();
            }
        }
    }
}
