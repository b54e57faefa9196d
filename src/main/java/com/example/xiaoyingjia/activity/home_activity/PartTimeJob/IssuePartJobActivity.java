/*
 * Collects a part-time job posting from a form, submits it to the server, then lets the user pick
 * a payment method and pay for the resulting order. onCreate builds a Volley queue and two POST
 * requests, sends the login check at once, binds the views and wires the listeners. The job
 * request is queued only from the submit button, after initUpData copies the form text into fields
 * and validation passes. A successful reply stores the order bean and reveals the payment overlay,
 * whose confirm button starts the pay tool and a timer that polls shared preferences for a paid
 * flag before closing the screen.
 */
package com.example.xiaoyingjia.activity.home_activity.PartTimeJob;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.example.xiaoyingjia.Bean.MineBean.IssuePartJobBean;
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.activity.home_activity.SelectorTime.ScreenInfo;
import com.example.xiaoyingjia.activity.home_activity.SelectorTime.WheelMain;
import com.example.xiaoyingjia.activity.mine_activity.Adress.SelectedAdressActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.interface_quote.PublicCallBack;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.example.xiaoyingjia.toolClass.pay.IssuPartPayTool;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State is kept in plain fields: choice widgets write gender, payment and payM directly on tap,
 * while text inputs are copied into fields only by initUpData, so any code that reads the text
 * fields must call it first.
 */
public class IssuePartJobActivity extends AppCompatActivity {

    private ImageView activty_issue_part_job_back;
    private LinearLayout activity_issue_part_job_sex_layout;
    private LinearLayout activity_issue_part_job_clearing_layout;
    private RelativeLayout issue_part_job_layout_Selectorpay;
    private ImageView activity_issue_part_job_submit;
    private TextView issue_part_job_setTime;
    private ImageView issue_part_job_shopId;
    private EditText activity_issue_part_job_PartName;
    private EditText activity_issue_part_job_PartIntro;
    private EditText activity_issue_part_job_PartDayNum;
    private TextView activity_issue_part_job_PartAdress;
    private EditText activity_issue_part_job_PartParicularsAdress;
    private EditText activity_issue_part_job_PartMoney;
    private EditText activity_issue_part_job_Part_PersonNum;
    private EditText activity_issue_part_job_Part_ShopName;
    private EditText activity_issue_part_job_Part_shopNum;
    private EditText activity_issue_part_job_Part_bossName;
    private EditText activity_issue_part_job_Part_bossPhone;
    private TextView activity_issue_part_job_agreement_rules;
    private ImageView activity_issue_part_job_particulars_select;
    /**
     * Agreement toggle state, starting true so the box is shown selected and submit is allowed
     * until the user unticks it.
     */
    private boolean isRead = true;

    private String gender = ""; // 性别要求
    private String name; //兼职名称
    private String description; // 兼职介绍
    private String days; // 兼职天数
    private String province = "";
    private String city = "";
    private String area = "";
    private String address;
    private String addrDetail; // 详细地址
    /**
     * Reused both for the extras sent to the address picker and for the extras received in
     * onNewIntent.
     */
    private Bundle bundle;
    private String addrId = "";
    private String salary; // 兼职工资
    private String payment; // 1：每日结算， 7 ：每周结算， 30 ：每月结算
    private String empCount; // 人数要求
    private String shopName;
    private String shopCode; // 商铺编码
    private String realName; // BOSS姓名
    private String contact; // BOSS联系电话
    /**
     * Filled by initUpData from the time text with ":00" appended; empty when no time was chosen.
     */
    private String beginTime;
    private LinearLayout issue_part_job_layout_payMethod;
    private int payM = 4; // 支付方式  默认没有选定

    // 登陆token
    private String loginToken;
    // 发布兼职的 数据返回
    private IssuePartJobBean issuePartJobBean;


    // volley 请求队列
    private RequestQueue requestQueue;
    // volley 发布兼职请求
    private StringRequest addPartJobRequest;
    // 判断登陆信息
    private StringRequest isLoginRequest;

    // 时间选择布局
    private LinearLayout activity_issue_part_job_selectorTime;
    private LinearLayout activity_issue_part_job_selectorTime_layout;
    private ImageView activity_issue_part_job_selectorTime_layout_close;
    private ImageView activity_issue_part_job_selectorTime_layout_sure;
    /**
     * Null until the time row is tapped, which is why the wheel confirm handler checks it before
     * reading a time.
     */
    private WheelMain wheelMain = null;
    // 选择支付方式布局关闭
    private ImageView issue_part_job_layout_Selectorpay_close;
    private ImageView issue_part_job_layout_Selectorpay_ensure;

    // 时间选择器
    private TimePickerDialog mDialogAll;
    /**
     * Minute precision only; initUpData adds the seconds part afterwards.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    //定时器
    private Timer timer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_part_job);

        // initView must come before initListener, which sets listeners on the views it finds;
        // initRequest can run first because its login-check response only starts LoginActivity.
        initRequest();
        initView();
        initTimeView();
        initListener();


    }

        /**
         * Creates the request queue, builds the job-posting request without sending it and sends
         * the login check right away; loginToken is read here first and refreshed later in
         * onResume and onNewIntent.
         */
        private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        String addPartJobUrl = AllUrl.ip + "addJob.action";
        loginToken = InitLoginToken.getLoginToken(this);
        addPartJobRequest = new StringRequest(Request.Method.POST, addPartJobUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 发布兼职"+response);
                Gson gson = new Gson();
                // The parsed reply is kept in a field, so the payment confirm handler can later
                // read the order number and amount from the latest successful submission.
                issuePartJobBean = gson.fromJson(response,IssuePartJobBean.class);
                // Return code 0 means accepted, 5 sends the user to LoginActivity, and any other
                // code shows the server's own message, e.g. a code of 3 just toasts getMsg().
                if(issuePartJobBean.getMsg().getReturnCode()!=0){
                    if(issuePartJobBean.getMsg().getReturnCode() == 5 ){
                        Intent intent = new Intent(IssuePartJobActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(IssuePartJobActivity.this,issuePartJobBean.getMsg().getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(IssuePartJobActivity.this,"申请已提交，请付款！",Toast.LENGTH_SHORT).show();
                    // This is the only place in this class that makes the payment overlay visible,
                    // so issuePartJobBean has been set from a successful reply by the time its
                    // confirm button can be pressed.
                    issue_part_job_layout_Selectorpay.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> addPartJobMap = new HashMap<>();
                addPartJobMap.put("loginToken",loginToken);
                addPartJobMap.put("name",name);
                addPartJobMap.put("description",description);
                addPartJobMap.put("days",days);
                addPartJobMap.put("city",city);
                addPartJobMap.put("area",area);
                addPartJobMap.put("address",address);
                addPartJobMap.put("addrDetail",addrDetail);
                addPartJobMap.put("salary",salary);
                addPartJobMap.put("gender",gender);
                addPartJobMap.put("payment",payment);
                addPartJobMap.put("empCount",empCount);
                addPartJobMap.put("shopName",shopName);
                addPartJobMap.put("verifyCode", shopCode);
                addPartJobMap.put("realName",realName);
                addPartJobMap.put("contact",contact);
                addPartJobMap.put("beginDate",beginTime);
                addPartJobMap.put("posiX","117.28");
                addPartJobMap.put("posiY","31.87");
                return addPartJobMap;
            }
        };


        String isLoginUrl = AllUrl.ip + "isLogin.action";
        isLoginRequest = new StringRequest(Request.Method.POST, isLoginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response,PublicReturnCodeBean.class);
                // Only code 5 acts here; any other reply leaves the user on the form.
                if(publicReturnCodeBean.getReturnCode() == 5 ){
                    Intent intent = new Intent(IssuePartJobActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> isLoginMap = new HashMap<>();
                isLoginMap.put("loginToken", loginToken);
                return isLoginMap;
            }
        };
        // Queued during creation so that a code-5 reply redirects to login before the form is
        // filled in.
        requestQueue.add(isLoginRequest);

    }

    /**
     * Looks up every widget once; the listeners and initUpData depend on these references, so this
     * must run before initListener.
     */
    private void initView() {
        activity_issue_part_job_selectorTime = (LinearLayout) findViewById(R.id.activity_issue_part_job_selectorTime);
        activity_issue_part_job_selectorTime_layout = (LinearLayout) findViewById(R.id.activity_issue_part_job_selectorTime_layout);
        activity_issue_part_job_selectorTime_layout_close = (ImageView) findViewById(R.id.activity_issue_part_job_selectorTime_layout_close);
        activity_issue_part_job_selectorTime_layout_sure = (ImageView) findViewById(R.id.activity_issue_part_job_selectorTime_layout_sure);
        activity_issue_part_job_particulars_select = (ImageView) findViewById(R.id.activity_issue_part_job_particulars_select);
        issue_part_job_shopId = (ImageView) findViewById(R.id.issue_part_job_shopId);

        //改变默认选项
        activity_issue_part_job_particulars_select.setSelected(isRead);

        activty_issue_part_job_back = (ImageView) findViewById(R.id.activty_issue_part_job_back);
        activity_issue_part_job_sex_layout = (LinearLayout) findViewById(R.id.activity_issue_part_job_sex_layout);
        activity_issue_part_job_clearing_layout = (LinearLayout) findViewById(R.id.activity_issue_part_job_clearing_layout);
        activity_issue_part_job_submit = (ImageView) findViewById(R.id.activity_issue_part_job_submit);
        issue_part_job_setTime = (TextView) findViewById(R.id.issue_part_job_setTime);
        activity_issue_part_job_agreement_rules = (TextView) findViewById(R.id.activity_issue_part_job_agreement_rules);

        activity_issue_part_job_PartName = (EditText) findViewById(R.id.activity_issue_part_job_PartName);
        activity_issue_part_job_PartIntro = (EditText) findViewById(R.id.activity_issue_part_job_PartIntro);
        activity_issue_part_job_PartDayNum = (EditText) findViewById(R.id.activity_issue_part_job_PartDayNum);
        activity_issue_part_job_PartAdress = (TextView) findViewById(R.id.activity_issue_part_job_PartAdress);
        activity_issue_part_job_PartParicularsAdress = (EditText) findViewById(R.id.activity_issue_part_job_PartParicularsAdress);
        activity_issue_part_job_PartMoney = (EditText) findViewById(R.id.activity_issue_part_job_PartMoney);

        activity_issue_part_job_Part_PersonNum = (EditText) findViewById(R.id.activity_issue_part_job_Part_PersonNum);
        activity_issue_part_job_Part_ShopName = (EditText) findViewById(R.id.activity_issue_part_job_Part_ShopName);
        activity_issue_part_job_Part_shopNum = (EditText) findViewById(R.id.activity_issue_part_job_Part_shopNum);
        activity_issue_part_job_Part_bossName = (EditText) findViewById(R.id.activity_issue_part_job_Part_bossName);
        activity_issue_part_job_Part_bossPhone = (EditText) findViewById(R.id.activity_issue_part_job_Part_bossPhone);

        // 支付方式
        issue_part_job_layout_Selectorpay = (RelativeLayout) findViewById(R.id.issue_part_job_layout_Selectorpay);
        issue_part_job_layout_Selectorpay_close = (ImageView) findViewById(R.id.issue_part_job_layout_Selectorpay_close);
        issue_part_job_layout_Selectorpay_ensure = (ImageView) findViewById(R.id.issue_part_job_layout_Selectorpay_ensure);
        issue_part_job_layout_payMethod = (LinearLayout) findViewById(R.id.issue_part_job_layout_payMethod);
    }


    /**
     * Wires every interactive widget; each row-of-choices loop tags a child with its index, so one
     * shared pattern maps the tapped position to a value.
     */
    private void initListener() {
        issue_part_job_shopId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IssuePartJobActivity.this, ApplyShopIdActivity.class);
                startActivity(intent);
            }
        });
        // 兼职发布说明点击事件
        activity_issue_part_job_agreement_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IssuePartJobActivity.this, PublicRulesActivity.class);
                Bundle bundle = new Bundle();
                // Passes the raw resource id of the posting rules under "rulesName".
                bundle.putInt("rulesName", R.raw.issue_partjob_rules);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // 拦截支付方式布局的点击
        issue_part_job_layout_Selectorpay.setOnClickListener(new View.OnClickListener() {
            // An empty listener still makes the overlay consume taps, so touches on its background
            // do not reach the form behind it.
            @Override
            public void onClick(View v) {

            }
        });
        // 关闭支付方式布局
        issue_part_job_layout_Selectorpay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issue_part_job_layout_Selectorpay.setVisibility(View.GONE);
                // Closing resets payM to the none-chosen value 4, so reopening the overlay
                // requires a fresh choice before paying.
                payM = 4;
            }
        });
        // 支付按钮
        issue_part_job_layout_Selectorpay_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payM stays 4 until a method row is tapped; while it is unchanged, the handler
                // only asks for a choice.
                if (payM != 4) {
                    // The timer below reads "partPaySucced" back from this same "printPay" file,
                    // and the screen closes from the poll only once that key holds "true"; this
                    // side writes the type "partJob" and addrId under "class".
                    final SharedPreferences sharedPreferences = getSharedPreferences("printPay", MODE_APPEND);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("type", "partJob");
                    edit.putString("class", addrId);
                    // commit writes synchronously, so these values are stored before the pay tool
                    // is started below.
                    edit.commit();

                    // 轮询支付结果，支付成功后关闭页面
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // First check after 500 ms, then every 500 ms. A missing key reads as "fale",
                    // which never equals "true", so polling continues until the flag appears or
                    // onDestroy cancels the timer. On success the activity finishes, the whole
                    // file is cleared so the next payment starts without a stale flag, and the
                    // timer stops itself.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (sharedPreferences.getString("partPaySucced", "fale").equals("true")){
                                finish();
                                sharedPreferences.edit().clear().commit();
                                timer.cancel();
                            }
                        }
                    },500,500);


                    // Pays the order from the last successful submit, passing the amount as a
                    // string built from getMoney; the callback that finishes the screen is a
                    // second exit besides the poll.
                    IssuPartPayTool.pay(payM, issuePartJobBean.getOrderNo(), "" + issuePartJobBean.getMoney(), requestQueue, loginToken, IssuePartJobActivity.this, new PublicCallBack() {
                        @Override
                        public void CallBack() {
                            finish();
                        }
                    });
                    // 关闭支付方式选择布局
                    issue_part_job_layout_Selectorpay.setVisibility(View.GONE);
                } else {
                    Toast.makeText(IssuePartJobActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 支付方式
        for (int i = 0; i < issue_part_job_layout_payMethod.getChildCount(); i++) {
            final LinearLayout linearPaymethod = (LinearLayout) issue_part_job_layout_payMethod.getChildAt(i);
            linearPaymethod.setTag(i);
            linearPaymethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row must hold a LinearLayout as its first child, with the check mark as
                    // that layout's fourth child, or the casts fail. All marks are enabled first
                    // and then only the tapped row's mark is disabled, so exactly one row shows as
                    // chosen.
                    for (int j = 0; j < issue_part_job_layout_payMethod.getChildCount(); j++) {
                        ((LinearLayout) ((LinearLayout) issue_part_job_layout_payMethod.getChildAt(j)).getChildAt(0)).getChildAt(3).setEnabled(true);
                    }
                    ((LinearLayout) linearPaymethod.getChildAt(0)).getChildAt(3).setEnabled(false);

                    payM = (int) linearPaymethod.getTag();
                }
            });
        }

        activty_issue_part_job_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds the wheel picker and also opens the dialog; the dialog's callback is what writes
        // the chosen time into the text view.
        activity_issue_part_job_selectorTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorTime();
                mDialogAll.show(getSupportFragmentManager(), "all");
            }

            // Recreates WheelMain on each tap, seeded with the current year, month, day, hour and
            // minute; Calendar.MONTH is zero-based and is passed through unchanged.
            private void selectorTime() { // 时间选择器
                LayoutInflater inflater = LayoutInflater.from(IssuePartJobActivity.this);
                final LinearLayout isse_selectorTime = (LinearLayout) findViewById(R.id.isse_selectorTime);
                inflater.inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo = new ScreenInfo(IssuePartJobActivity.this);
                wheelMain = new WheelMain(isse_selectorTime, true);
                wheelMain.screenheight = screenInfo.getHeight();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                wheelMain.initDateTimePicker(year, month, day, hour, min);
            }
        });
        // 时间选择器
        activity_issue_part_job_selectorTime_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        activity_issue_part_job_selectorTime_layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the wheel layout without changing the time text.
                activity_issue_part_job_selectorTime_layout.setVisibility(View.GONE);
            }
        });
        activity_issue_part_job_selectorTime_layout_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wheelMain != null) {
                    issue_part_job_setTime.setText(wheelMain.getTime()+":00");
                }
            }
        });
        activity_issue_part_job_particulars_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and mirrors it on the icon; the submit handler reads the same
                // flag.
                if (isRead) {
                    isRead = false;
                    activity_issue_part_job_particulars_select.setSelected(isRead);
                } else {
                    isRead = true;
                    activity_issue_part_job_particulars_select.setSelected(isRead);
                }
            }
        });
        // 点击性别选择
        for (int i = 0; i < activity_issue_part_job_sex_layout.getChildCount(); i++) {
            final TextView textView = (TextView) activity_issue_part_job_sex_layout.getChildAt(i);
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored code is the index plus one, e.g. the first option gives "1" and
                    // the second "2"; gender stays "" until a tap, and it is one of the values the
                    // submit check covers.
                    gender = "" + ((int) textView.getTag() + 1);
                    // Re-enabling all options and then disabling the tapped one leaves a single
                    // disabled option marking the choice; a disabled view fires no clicks, so
                    // tapping the current choice again does nothing.
                    for (int j = 0; j < activity_issue_part_job_sex_layout.getChildCount(); j++) {
                        activity_issue_part_job_sex_layout.getChildAt(j).setEnabled(true);
                    }
                    activity_issue_part_job_sex_layout.getChildAt((int) textView.getTag()).setEnabled(false);
                }
            });
        }

        // 点击工资结算按钮
        for (int i = 0; i < activity_issue_part_job_clearing_layout.getChildCount(); i++) {
            final TextView textView = (TextView) activity_issue_part_job_clearing_layout.getChildAt(i);
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position maps to the settlement period in days: 0 to "1", 1 to "7" and 2 to
                    // "30". A child past index 2 changes the highlight but leaves payment as it
                    // was, and payment is null until the first tap.
                    if ((int) textView.getTag() == 0) { //1：每日结算， 7 ：每周结算， 30 ：每月结算
                        payment = "1";
                    } else if ((int) textView.getTag() == 1) {
                        payment = "7";
                    } else if ((int) textView.getTag() == 2) {
                        payment = "30";
                    }
                    for (int j = 0; j < activity_issue_part_job_clearing_layout.getChildCount(); j++) {
                        activity_issue_part_job_clearing_layout.getChildAt(j).setEnabled(true);
                    }
                    activity_issue_part_job_clearing_layout.getChildAt((int) textView.getTag()).setEnabled(false);
                }
            });
        }
        // 发布兼职提交申请按钮
        activity_issue_part_job_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text inputs first so the checks below see what is on screen; the
                // agreement check runs before the completeness check, so an unticked box is
                // reported even on an empty form.
                initUpData();
                if(isRead == false){
                    Toast.makeText(IssuePartJobActivity.this,"请同意兼职协议",Toast.LENGTH_SHORT).show();
                }else if(StringTool.isNull(name,description,beginTime,days,address,addrDetail,salary,gender,payment,empCount,shopName,shopCode,realName,contact)) {
                    Toast.makeText(IssuePartJobActivity.this,"请填写完整信息",Toast.LENGTH_SHORT).show();
                    Log.i("TAG", "onClick: "+"      "+name+"     "+description+"     "+beginTime+"     "+days+"     "+address+"     "+addrDetail+"     "+salary+"     "+gender+"     "+payment+"     "+empCount+"     "+shopName+"     "+shopCode+"     "+realName+"     "+contact);
                } else {
                    // Queued only when both checks pass; getParams then reads the fields that were
                    // just refreshed.
                    requestQueue.add(addPartJobRequest);
                }
            }
        });
        // 兼职发布选择地址
        activity_issue_part_job_PartAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the typed values before leaving for the address picker; address extras
                // arriving later are read in onNewIntent.
                initUpData();
                Intent intent = new Intent(IssuePartJobActivity.this, SelectedAdressActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "issuePartJob");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads each input trimmed, so whitespace-only input becomes empty; gender and payment are not
     * touched here because taps set them directly.
     */
    private void initUpData() {
        name = activity_issue_part_job_PartName.getText().toString().trim();
        description = activity_issue_part_job_PartIntro.getText().toString().trim();
        // The picker writes "yyyy-MM-dd HH:mm", so appending ":00" yields a seconds field for
        // beginDate, e.g. "2020-05-01 09:30" becomes "2020-05-01 09:30:00". When the wheel confirm
        // button has already appended ":00", the text ends in ":00:00". An empty field stays
        // empty, so the completeness check asks for a time.
        beginTime = issue_part_job_setTime.length() == 0 ? "" : issue_part_job_setTime.getText().toString().trim() + ":00";
        days = activity_issue_part_job_PartDayNum.getText().toString().trim();
        // This is the picker result shown in the text view, not typed text.
        address = activity_issue_part_job_PartAdress.getText().toString().trim();
        addrDetail = activity_issue_part_job_PartParicularsAdress.getText().toString().trim();
        salary = activity_issue_part_job_PartMoney.getText().toString().trim();
        empCount = activity_issue_part_job_Part_PersonNum.getText().toString().trim();
        shopName = activity_issue_part_job_Part_ShopName.getText().toString().trim();
        shopCode = activity_issue_part_job_Part_shopNum.getText().toString().trim();
        realName = activity_issue_part_job_Part_bossName.getText().toString().trim();
        contact = activity_issue_part_job_Part_bossPhone.getText().toString().trim();

    }

    private void initTimeView() {
        // The minimum is fixed when onCreate runs, so times before the screen opened cannot be
        // picked, while a time a few minutes past can be if the screen has stayed open a while.
        mDialogAll = new TimePickerDialog.Builder()
                .setMinMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.black333))
                .setWheelItemTextSize(16)
                .setTitleStringId("选择时间")
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        new Date();
                        // 格式化选中的时间
                        issue_part_job_setTime.setText(sf.format(mDialogAll.getCurrentMillSeconds()));
                    }
                })
                .build();
    }

    /**
     * Expects extras carrying province, city and area, joined with no separator for display, e.g.
     * "A", "B" and "C" show as "ABC". A missing key yields null, which concatenates as "null". The
     * token is read again here as well.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getExtras();
        province = bundle.getString("province");
        city = bundle.getString("city");
        area = bundle.getString("area");
        activity_issue_part_job_PartAdress.setText(province + city + area);
        loginToken = InitLoginToken.getLoginToken(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the token on every return to the screen, e.g. after LoginActivity, so later
        // requests send the new token through getParams.
        loginToken = InitLoginToken.getLoginToken(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the payment poll so it cannot fire after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }



}
