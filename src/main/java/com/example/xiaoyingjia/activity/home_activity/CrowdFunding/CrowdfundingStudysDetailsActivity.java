/*
 * Shows the details of one crowdfunding study package and lets the user pay for it. Each setup
 * pass builds a Volley POST to queryStudy.action keyed by the launching intent's "studyId" extra,
 * binds the views and attaches listeners. A reply with return code 0 loads the package's detail
 * page into the WebView and puts the price on the confirm button. The confirm button opens the
 * pay-selector overlay only when the agreement toggle is on and the package state is neither 2 nor
 * 3. The overlay's ensure image hides it and calls pay(), which hands the order fields to the
 * shared pay helper.
 */
package com.example.xiaoyingjia.activity.home_activity.CrowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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
import com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean.CrowdFundingStudysDetailsBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.PopupwindowTool;
import com.example.xiaoyingjia.toolClass.ShareTool;
import com.example.xiaoyingjia.toolClass.pay.PublicPayToolToUserAllPay;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 众筹平台课程详情界面
 */

public class CrowdfundingStudysDetailsActivity extends AppCompatActivity {

    //popuwindow控件
    private TextView
            crowdfunding_studys_details_ensure_btn,
            //课程名称
            crowdfunding_studys_details_Name,
            crowdfunding_studys_details_rules;
    /**
     * The selector image mirrors isRead through setSelected. The ensure image starts disabled in
     * initView and is handed, with the pay-method layout, to selectorPayLayout.
     */
    private ImageView
            //selectorPay:payMehtod、close、ensure
            crowdfuding_study_selector,crowdfunding_studys_details_Selectorpay_ensure,
            crowdfunding_studys_details_Selectorpay_close;


    //分享图标
    private ImageView crowd_crowdfunding_studys_details_share_icon;
    //分享背景
    private RelativeLayout crowd_crowdfunding_studys_details_share_layout;
    //分享会话等
    private LinearLayout crowd_crowdfunding_studys_details_share_array;

    /**
     * Hides the share overlay when clicked; the share icon is what shows it.
     */
    private ImageView crowd_crowdfunding_studys_details_share_layout_close;

    //标题
    private ImageView activity_crowdfunding_studys_details_back;
    //界面控件
    private TextView
            //课程详情
            crowdfunding_studys_details_studys_details_allClassTime,
            crowdfunding_studys_details_studys_details_company,
            crowdfunding_studys_details_teacher,
            crowdfunding_studys_details_studys_details_askLine,
            crowdfunding_studys_details_studys_details_adress,
            crowdfunding_studys_details_studys_details_classContent,
            crowdfunding_studys_details_studys_details_StartTime,
            crowdfunding_studys_details_studys_details_EndTime;

    /**
     * JavaScript is enabled on it in initView, and it loads AllUrl.ip plus the bean's detail URL
     * once a successful reply arrives.
     */
    private WebView crowdfunding_studys_details_webView;

    /**
     * Pay-selector overlay: made visible by the confirm button, hidden by its ensure image, and
     * its close image is wired through PopupwindowTool.
     */
    private RelativeLayout crowdfunding_studys_details_Selectorpay;

    /**
     * The pay-method layout is passed to selectorPayLayout both when listeners are set and inside
     * pay().
     */
    private LinearLayout
            //popuWindow选择支付方式
            crowdfunding_studys_details_payMethod,
            //点击可查看布局
            crowd_crowdfunding_studys_details_cheekAll;
    //点击收起布局
    private LinearLayout crowd_crowdfunding_studys_details_pack_up;

    //判断同意协议
    private boolean isRead = true;

    //以上为界面控件
    private RequestQueue requestQueue;

    //网络请求
    private StringRequest queryStudyRequest;
    /**
     * Stays null until the first reply is parsed, and it is replaced by every later reply, even
     * one with a non-zero return code.
     */
    private CrowdFundingStudysDetailsBean crowdFundingStudysDetailsBean;

    //要传入的值
    private int payMethod = 4;
    /**
     * Extras of the launching intent; getParams reads "studyId" from it at send time, not when the
     * request is built.
     */
    private Bundle bundle;

    /**
     * Read again from InitLoginToken at the start of every pay() call.
     */
    private String loginToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_studys_details);
        bundle = getIntent().getExtras();
        // The order matters: initRequest must build queryStudyRequest before initView enqueues it,
        // and initView must bind the views before initListener attaches handlers to them.
        initRequest();
        initView();
        initListener();
    }

    /**
     * Builds the query but does not send it. The queue is created only once, so later calls from
     * onResume or pay() reuse it while replacing queryStudyRequest.
     */
    private void initRequest() {
        String queryStudyUrl = AllUrl.ip + "queryStudy.action";
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        queryStudyRequest = new StringRequest(Request.Method.POST, queryStudyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 学习套餐详情" + response);
                Gson gson = new Gson();
                crowdFundingStudysDetailsBean = gson.fromJson(response, CrowdFundingStudysDetailsBean.class);
                // A return code of 0 fills the views; any other code, for example 1, only shows a
                // toast, yet the bean has already been stored above.
                if (crowdFundingStudysDetailsBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(CrowdfundingStudysDetailsActivity.this, "数据获取失败，请检查网络！", Toast.LENGTH_SHORT).show();
                } else {
                    initViewDataAfter();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors end here with no message, and the bean keeps whatever value it had
            // before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls this when the request is sent, so the studyId comes from the bundle as
            // it is at that moment, sent as a form field.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> queryStudyMap = new HashMap<>();
                queryStudyMap.put("studyId", bundle.getString("studyId"));
                return queryStudyMap;
            }
        };
    }

    private void initView() {
        activity_crowdfunding_studys_details_back = (ImageView) findViewById(R.id.activity_crowdfunding_studys_details_back);


        crowdfunding_studys_details_ensure_btn = (TextView) findViewById(R.id.crowdfunding_studys_details_ensure_btn);
        crowdfunding_studys_details_Selectorpay = (RelativeLayout) findViewById(R.id.crowdfunding_studys_details_Selectorpay);
        crowdfunding_studys_details_Selectorpay_close = (ImageView) findViewById(R.id.crowdfunding_studys_details_Selectorpay_close);
        crowdfunding_studys_details_Selectorpay_ensure = (ImageView) findViewById(R.id.crowdfunding_studys_details_Selectorpay_ensure);
        //先禁用确认按钮
        crowdfunding_studys_details_Selectorpay_ensure.setEnabled(false);
        crowdfunding_studys_details_payMethod = (LinearLayout) findViewById(R.id.crowdfunding_studys_details_payMethod);
        //课程详情界面
        crowdfunding_studys_details_webView = (WebView) findViewById(R.id.crowdfunding_studys_details_webView);
        // JavaScript is enabled before any URL is loaded, so it applies to the detail page loaded
        // in initViewDataAfter.
        crowdfunding_studys_details_webView.getSettings().setJavaScriptEnabled(true);
        crowdfuding_study_selector = (ImageView) findViewById(R.id.crowdfuding_study_selector);
        // isRead starts true, so the agreement toggle first appears selected and the confirm
        // button is usable without tapping it.
        crowdfuding_study_selector.setSelected(isRead);

        crowdfunding_studys_details_rules = (TextView) findViewById(R.id.crowdfunding_studys_details_rules);

        //需要用到的分享、关闭按钮
        crowd_crowdfunding_studys_details_share_icon=(ImageView) findViewById(R.id.crowd_crowdfunding_studys_details_share_icon);
        crowd_crowdfunding_studys_details_share_layout = (RelativeLayout)findViewById(R.id.crowd_crowdfunding_studys_details_share_layout);
        crowd_crowdfunding_studys_details_share_layout_close = (ImageView) findViewById(R.id.crowd_crowdfunding_studys_details_share_layout_close);
        crowd_crowdfunding_studys_details_share_array = (LinearLayout)findViewById(R.id.crowd_crowdfunding_studys_details_share_array);

        // Enqueued only after all views are bound, because the reply handler writes to the WebView
        // and the confirm button.
        requestQueue.add(queryStudyRequest);
    }

    private void initListener() {

        activity_crowdfunding_studys_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //确认按钮点击显示选择支付方式界面
        crowdfunding_studys_details_ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked first. A click before any data has arrived (bean or sp
                // null) does nothing and shows no message. For state 2 or 3 a toast explains why
                // payment is refused; any other state, say 1, opens the overlay.
                if (!isRead) {
                    Toast.makeText(CrowdfundingStudysDetailsActivity.this, "请同意兼职协议", Toast.LENGTH_SHORT).show();
                } else if(crowdFundingStudysDetailsBean!=null && crowdFundingStudysDetailsBean.getSp()!=null){
                    switch (crowdFundingStudysDetailsBean.getSp().getState()){
                        case 2:
                            Toast.makeText(CrowdfundingStudysDetailsActivity.this,"该商品已完成，不可支付",Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(CrowdfundingStudysDetailsActivity.this,"该商品已结束，不可支付",Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            crowdfunding_studys_details_Selectorpay.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });

        //分享功能
        crowd_crowdfunding_studys_details_share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_crowdfunding_studys_details_share_layout.setVisibility(View.VISIBLE);
            }
        });
        // An empty click listener still makes the share overlay clickable, so taps on its
        // background are consumed instead of reaching the views beneath it.
        crowd_crowdfunding_studys_details_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        crowd_crowdfunding_studys_details_share_layout_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                crowd_crowdfunding_studys_details_share_layout.setVisibility(View.GONE);
            }
        });
        ShareTool.share(crowd_crowdfunding_studys_details_share_array,this);


        //监听popupwindow
        PopupwindowTool.popupwindowLisener(crowdfunding_studys_details_Selectorpay, crowdfunding_studys_details_Selectorpay_close);
        // The overlay is hidden before pay() runs, so it is already gone whatever pay() does next.
        crowdfunding_studys_details_Selectorpay_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowdfunding_studys_details_Selectorpay.setVisibility(View.GONE);
                pay();
            }
        });

        //同意协议选择图片
        crowdfuding_study_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement flag and keeps the image's selected state in step; the
                // confirm button reads the flag on each click.
                if (isRead) {
                    isRead = false;
                } else {
                    isRead = true;
                }
                crowdfuding_study_selector.setSelected(isRead);
            }
        });

        // The same helper is called again in pay(), where its return value is taken as the chosen
        // pay method.
        PublicPayToolToUserAllPay.
                selectorPayLayout(crowdfunding_studys_details_payMethod, crowdfunding_studys_details_Selectorpay_ensure);
        crowdfunding_studys_details_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local bundle shadows the field, so opening the rules page leaves the
                // studyId extras untouched; it passes the raw resource id under "rulesName".
                Intent intent = new Intent(CrowdfundingStudysDetailsActivity.this,PublicRulesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("rulesName",R.raw.crowd_funding_study_rules);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /*
    * 支付
    * */
    private void pay() {
        // The method is read fresh from the helper on each payment, so the field's starting value
        // of 4 is overwritten before any use.
        payMethod = PublicPayToolToUserAllPay.selectorPayLayout(crowdfunding_studys_details_payMethod, crowdfunding_studys_details_Selectorpay_ensure);
        loginToken = InitLoginToken.getLoginToken(this);
        Map<String,String> map = new HashMap<String,String>();
        // Cases 0, 1 and 2 each put the same three keys, price and studyId turned into strings by
        // concatenation; any other value leaves the map empty.
        switch (payMethod) {
            //微信支付
            case 0:
                map.put("loginToken", loginToken);
                map.put("price", crowdFundingStudysDetailsBean.getSp().getPrice() + "");
                map.put("studyId", crowdFundingStudysDetailsBean.getSp().getStudyId()+ "");
                break;
            //支付宝支付
            case 1:
                map.put("loginToken", loginToken);
                map.put("price", crowdFundingStudysDetailsBean.getSp().getPrice() + "");
                map.put("studyId", crowdFundingStudysDetailsBean.getSp().getStudyId()+ "");
                break;
            //现金支付
            case 2:
                map.put("loginToken", loginToken);
                map.put("price", crowdFundingStudysDetailsBean.getSp().getPrice() + "");
                map.put("studyId", crowdFundingStudysDetailsBean.getSp().getStudyId()+ "");
                break;
        }
        // The three action names are passed in a fixed order (WeChat, Alipay, cash) together with
        // payMethod and the map.
        PublicPayToolToUserAllPay.payMoney(requestQueue, "wxpayScf.action", "scfAlipay_orderStr.action", "cashpayScf.action", payMethod, map, this);
        //现金支付后重新加载界面
        if(payMethod == 2){
            // Reruns the same three steps as onCreate, in the same order, directly after payMoney
            // returns, which rebuilds and resends the query.
            bundle=getIntent().getExtras();
            initRequest();
            initView();
            initListener();
        }
    }

    private void initViewDataAfter() {
         // The detail URL is relative to AllUrl.ip, and the price replaces the confirm button's
         // text, so that button shows the amount to pay.
         crowdfunding_studys_details_webView.loadUrl(AllUrl.ip + crowdFundingStudysDetailsBean.getSp().getDetailUrl());
         crowdfunding_studys_details_ensure_btn.setText(crowdFundingStudysDetailsBean.getSp().getPrice() + "");


    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs this setup again after onCreate, so on first launch the query is sent
        // twice on the one request queue. Any change to the init methods must allow them
        // to be called repeatedly.
        bundle = getIntent().getExtras();
        initRequest();
        initView();
        initListener();
    }
}
