/*
 * Shows the details of one crowdfunding item and lets the user pay for it. Each time the screen is
 * created or resumed, initRequest posts the cfId from the intent extras to queryCrowdf.action
 * through Volley, and initView binds the views and calls initListener to wire the buttons. A reply
 * is parsed with Gson into crowdFundingDetailsBean; on return code 0, initViewData fills the web
 * page, the counts, the price and the progress bar. Payment takes three steps: the price button
 * opens the selector panel, the panel's confirm button calls pay(), and pay() sends the request
 * through PublicPayToolToUserAllPay.
 */
package com.example.xiaoyingjia.activity.home_activity.CrowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean.CrowdFundingDetailsBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.ShareTool;
import com.example.xiaoyingjia.toolClass.pay.PublicPayToolToUserAllPay;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CrowdfundingCenterActivity extends AppCompatActivity {
    private LinearLayout crowdfunding_share_particulars_array;
    /**
     * Holds the last successful or failed query reply; it stays null until the first response
     * arrives, and the pay and progress code reads its cf part.
     */
    private CrowdFundingDetailsBean crowdFundingDetailsBean;
    private ImageView activity_crowdfunding_icon_progress_right;
    private ImageView activity_crowdfunding_icon_progress_left;
    /**
     * Intent extras; they must carry a "cfId" string, which is read only when Volley builds the
     * POST body.
     */
    private Bundle bundle;
    /**
     * Created once and reused by every query; pay() also passes it to the payment helper.
     */
    private RequestQueue requestQueue;
    private StringRequest queryCrowdfRequest;
    private TextView crowdfuding_company;
    private TextView crowdfuding_teacher;
    private TextView crowdfuding_allClassTime;
    private TextView crowdfuding_StartTime;
    private TextView crowdfuding_EndTime;
    private TextView crowdfuding_classContent;
    private TextView crowdfuding_adress;
    private WebView crowdfunding_center_WebView;//webView对象
    private View activity_crowdfunding_icon_progress_in; //进度条填充
    private TextView crowdfuding_inCount; //进度条上方的 期数
    private TextView crowdfuding_allCount; //活动期数
    private TextView crowdfunding_ensure_btn; //确认按钮
    private TextView activity_crowdfunding_icon_progress_count; // 根据 inCount/allCount 算出来的进度百分比
    private ImageView activity_crowdfunding_back; //返回按钮
    private String loginToken;
    /**
     * Starts at 4, which matches none of the cases handled in pay(); pay() overwrites it with the
     * index returned by the pay-method layout helper.
     */
    private int payMthod = 4;
    private ImageView crowd_crowdfunding_share_icon; //分享按钮
    private RelativeLayout crowd_crowdfunding_share_layout; // 分享 的整个背景
    private ImageView crowd_crowdfunding_share_layout_close;
    private ImageView activity_crowdfunding_progress_complete_gradient;
    private TextView crowdfuding_Name; //活动名字
    private RelativeLayout crowdfunding_Selectorpay; //选择支付 弹出的view
    private ImageView crowdfunding_Selectorpay_close; //关掉选择支付的view按钮
    private ImageView crowdfunding_Selectorpay_ensure; //确认支付 按钮
    private TextView crowdfunding_center_rules; //协议也就是上面的规则
    private ImageView crowdfuding_selector; //同意协议的选择框
    /**
     * State of the agreement checkbox; it starts true, so the agreement counts as accepted until
     * the user unticks it.
     */
    private boolean crowdfudingSelectorType = true;
    private LinearLayout crowdfuding_center_cheekAll; // 查看全部
    private LinearLayout crowdfuding_center_pack_up_All; // 收起全部
    private LinearLayout crowdfunding_payMethod; //支付方式弹框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_center);
        bundle = getIntent().getExtras();
        initRequest();
        initView();
    }

    // 请求
    private void initRequest() {
        // Re-reads the token on every query so a login made on another screen is picked up when
        // this screen resumes.
        loginToken = InitLoginToken.getLoginToken(this);
        String queryCrowdfUrl = AllUrl.ip + "queryCrowdf.action";
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        queryCrowdfRequest = new StringRequest(Request.Method.POST, queryCrowdfUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 众筹详情" + response);
                Gson gson = new Gson();
                crowdFundingDetailsBean = gson.fromJson(response, CrowdFundingDetailsBean.class);
                // A return code of 0 is the only value that fills the views; any other value shows
                // a failure toast but still keeps the parsed bean in the field.
                if (crowdFundingDetailsBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(CrowdfundingCenterActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                } else {
                    initViewData();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error nothing is shown, and the bean keeps whatever value it had before
            // (null on the first load).
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> queryCrowdfMap = new HashMap<>();
                // Volley calls getParams while it builds the request body, so the bundle must
                // already hold the extras by then.
                queryCrowdfMap.put("cfId", bundle.getString("cfId"));
                return queryCrowdfMap;
            }
        };
        requestQueue.add(queryCrowdfRequest);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        Log.i("TAG", "initView: ");
        activity_crowdfunding_back = (ImageView) findViewById(R.id.activity_crowdfunding_back);
        activity_crowdfunding_progress_complete_gradient = (ImageView) findViewById(R.id.activity_crowdfunding_progress_complete_gradient);
        activity_crowdfunding_icon_progress_right = (ImageView) findViewById(R.id.activity_crowdfunding_icon_progress_right);
        activity_crowdfunding_icon_progress_left = (ImageView) findViewById(R.id.activity_crowdfunding_icon_progress_left);
        activity_crowdfunding_icon_progress_in = findViewById(R.id.activity_crowdfunding_icon_progress_in);
        crowdfuding_inCount = (TextView) findViewById(R.id.crowdfuding_inCount);
        crowdfuding_allCount = (TextView) findViewById(R.id.crowdfuding_allCount);
        crowdfunding_ensure_btn = (TextView) findViewById(R.id.crowdfunding_ensure_btn);
        activity_crowdfunding_icon_progress_count = (TextView) findViewById(R.id.activity_crowdfunding_icon_progress_count);
        crowdfunding_center_WebView = (WebView) findViewById(R.id.crowdfunding_center_WebView);
        crowd_crowdfunding_share_icon = (ImageView) findViewById(R.id.crowd_crowdfunding_share_icon);
        crowd_crowdfunding_share_layout = (RelativeLayout) findViewById(R.id.crowd_crowdfunding_share_layout);
        crowd_crowdfunding_share_layout_close = (ImageView) findViewById(R.id.crowd_crowdfunding_share_layout_close);
        crowdfunding_share_particulars_array = (LinearLayout) findViewById(R.id.crowdfunding_share_particulars_array);

        crowdfunding_center_rules = (TextView) findViewById(R.id.crowdfunding_center_rules);
        crowdfunding_Selectorpay = (RelativeLayout) findViewById(R.id.crowdfunding_Selectorpay);
        crowdfunding_Selectorpay_close = (ImageView) findViewById(R.id.crowdfunding_Selectorpay_close);
        crowdfunding_Selectorpay_ensure = (ImageView) findViewById(R.id.crowdfunding_Selectorpay_ensure);
        // The pay confirm button starts disabled, so it cannot fire until something enables it.
        crowdfunding_Selectorpay_ensure.setEnabled(false);
        crowdfunding_payMethod = (LinearLayout) findViewById(R.id.crowdfunding_payMethod);
        // Posted so the code runs after layout: before that, getHeight returns 0. The left and
        // right end images are then sized to the height of the gradient bar.
        activity_crowdfunding_progress_complete_gradient.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams par_right = activity_crowdfunding_icon_progress_right.getLayoutParams();
                ViewGroup.LayoutParams par_left = activity_crowdfunding_icon_progress_left.getLayoutParams();
                par_left.height = activity_crowdfunding_progress_complete_gradient.getHeight();
                par_right.height = activity_crowdfunding_progress_complete_gradient.getHeight();
                Log.i("TAG", "run: " + activity_crowdfunding_progress_complete_gradient.getHeight());
                activity_crowdfunding_icon_progress_right.setLayoutParams(par_right);
                activity_crowdfunding_icon_progress_left.setLayoutParams(par_left);
            }
        });
        crowdfuding_selector = (ImageView) findViewById(R.id.crowdfuding_selector);
        // Draws the checkbox in its starting ticked state, which matches the default true flag.
        crowdfuding_selector.setSelected(crowdfudingSelectorType);
        initListener();
    }


    private void initListener() {
        //返回按钮
        activity_crowdfunding_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 动态改变 点击状态
        crowdfuding_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement flag and redraws the box; both the price button and the pay
                // confirm button read this flag.
                if (crowdfudingSelectorType) {
                    crowdfudingSelectorType = false;
                } else {
                    crowdfudingSelectorType = true;
                }
                crowdfuding_selector.setSelected(crowdfudingSelectorType);
            }
        });

        // 规则也就是协议
        crowdfunding_center_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CrowdfundingCenterActivity.this, PublicRulesActivity.class);
                Bundle bundle = new Bundle();
                // Passes the raw resource id of the rules text, so the rules screen can load the
                // file itself.
                bundle.putInt("rulesName", R.raw.crowd_funding__rules);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        //分享
        crowd_crowdfunding_share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_crowdfunding_share_layout.setVisibility(View.VISIBLE);
            }
        });
        //取消分享
        crowd_crowdfunding_share_layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_crowdfunding_share_layout.setVisibility(View.GONE);
            }
        });

        // 拦截分享背景的点击，防止点击穿透
        crowd_crowdfunding_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // 确认支付按钮
        crowdfunding_ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean (or its cf, after a failed query) is null until a successful response,
                // so taps before then do nothing.
                if (crowdFundingDetailsBean != null && crowdFundingDetailsBean.getCf() != null) {
                    // A state of 2 or 3 blocks payment with a toast. Any other value, including an
                    // unknown one, opens the pay panel, but only when the agreement is ticked. For
                    // example, state 1 with the box ticked shows the panel, and state 3 only shows
                    // a toast.
                    switch (crowdFundingDetailsBean.getCf().getState()) {
                        case 2:
                            Toast.makeText(CrowdfundingCenterActivity.this, "该商品已完成，不可支付", Toast.LENGTH_SHORT).show();
                            return;
                        case 3:
                            Toast.makeText(CrowdfundingCenterActivity.this, "该商品已结束，不可支付", Toast.LENGTH_SHORT).show();
                            return;
                        default:
                            if (crowdfudingSelectorType) {
                                crowdfunding_Selectorpay.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(CrowdfundingCenterActivity.this, "请选中《众筹协议》", Toast.LENGTH_SHORT).show();

                            }
                            break;
                    }
                }
            }
        });


        // 关闭支付的 弹框
        crowdfunding_Selectorpay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowdfunding_Selectorpay.setVisibility(View.GONE);
            }
        });


        // 点击支付按钮
        crowdfunding_Selectorpay_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the agreement again at confirm time, because the box can still be toggled
                // while the panel is open.
                if (!crowdfudingSelectorType){
                    Toast.makeText(CrowdfundingCenterActivity.this, "请同意众筹协议", Toast.LENGTH_SHORT).show();
                }else {
                    crowdfunding_Selectorpay.setVisibility(View.GONE);
                    pay();
                    crowdfunding_Selectorpay.setVisibility(View.GONE);
                }
            }
        });

        // 支付方式选择
        PublicPayToolToUserAllPay.selectorPayLayout(crowdfunding_payMethod, crowdfunding_Selectorpay_ensure);
        // 分享
        ShareTool.share(crowdfunding_share_particulars_array, this);

    }

    // 支付
    private void pay() {
        // Reads the currently selected method index from the shared layout helper. Indexes 0, 1
        // and 2 are the ones handled below.
        payMthod = PublicPayToolToUserAllPay.selectorPayLayout(crowdfunding_payMethod, crowdfunding_Selectorpay_ensure);
        loginToken = InitLoginToken.getLoginToken(this);
        Map<String, String> map = new HashMap<>();
        // Cases 0, 1 and 2 fill the same three keys; price and cfId are turned into strings by
        // concatenating them with an empty string.
        switch (payMthod){
            case 0:
                map.put("loginToken",loginToken);
                map.put("price", crowdFundingDetailsBean.getCf().getPrice() +"");
                map.put("cfId",crowdFundingDetailsBean.getCf().getCfId()+"");
                break;
            case 1:
                map.put("loginToken",loginToken);
                map.put("price", crowdFundingDetailsBean.getCf().getPrice() +"");
                map.put("cfId",crowdFundingDetailsBean.getCf().getCfId()+"");
                break;
            case 2:  // 现金
                map.put("loginToken",loginToken);
                map.put("price", crowdFundingDetailsBean.getCf().getPrice() +"");
                map.put("cfId",crowdFundingDetailsBean.getCf().getCfId()+"");
                break;
            default:
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
        // 发起支付
        PublicPayToolToUserAllPay.payMoney(requestQueue, "wxpayScf.action", "scfAlipay_orderStr.action", "cashpayScf.action", payMthod, map, this);
        // For cash (index 2), the item is queried again and the views rebound, so the counts and
        // progress show the new purchase.
        if (payMthod == 2){// 如果是现金就刷新 界面
            bundle = getIntent().getExtras();
            initRequest();
            initView();
        }
    }


    private void initViewData() {
        // The detail page path from the reply is relative and is joined to the same base address
        // used for the API calls.
        crowdfunding_center_WebView.loadUrl(AllUrl.ip + crowdFundingDetailsBean.getCf().getDetailUrl());
        crowdfunding_center_WebView.getSettings().setJavaScriptEnabled(true);
        crowdfuding_inCount.setText("" + crowdFundingDetailsBean.getCf().getInCount());
        crowdfuding_allCount.setText("/" + crowdFundingDetailsBean.getCf().getAllCount());
        crowdfunding_ensure_btn.setText("￥" + crowdFundingDetailsBean.getCf().getPrice());
        // Posted so the bar width is measured after layout; otherwise getWidth would return 0 and
        // the fill would get zero width.
        activity_crowdfunding_progress_complete_gradient.post(new Runnable() {
            @Override
            public void run() {
                // 按已参与人数占总数的比例算出进度条填充宽度
                int width = activity_crowdfunding_progress_complete_gradient.getWidth() * crowdFundingDetailsBean.getCf().getInCount() / crowdFundingDetailsBean.getCf().getAllCount();
                ViewGroup.LayoutParams par_in = activity_crowdfunding_icon_progress_in.getLayoutParams();
                par_in.width = width;
                activity_crowdfunding_icon_progress_in.setLayoutParams(par_in);
            }
        });
        // Integer percent that truncates rather than rounds: 30*100/120 gives "25%", and 119 of
        // 120 gives "99%".
        activity_crowdfunding_icon_progress_count.setText(crowdFundingDetailsBean.getCf().getInCount() * 100 / crowdFundingDetailsBean.getCf().getAllCount() + "%");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes to the front, including right after onCreate, so the
        // query is sent and the views and listeners are bound again. As a result, the data
        // refreshes after returning from the rules screen or a payment.
        bundle = getIntent().getExtras();
        initRequest();
        initView();
    }
}
