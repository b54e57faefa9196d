/*
 * Shows the detail of one part-time job, picked by the "jobId" intent extra, and lets the user
 * apply for it. initRequest builds two Volley POST requests on one shared queue: one fetches the
 * job detail, and the other submits an application carrying the stored login token. initView binds
 * the views, queues the detail request and attaches the click listeners. When the detail response
 * has return code 0, initViewData fills the text views from the parsed bean. A successful apply
 * shows the confirmation layout and runs the whole load again, so the page is refetched.
 */
package com.example.xiaoyingjia.activity.home_activity.PartTimeJob;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.xiaoyingjia.Bean.homeBean.PartJobDetailBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class PartJobParticularsActivity extends AppCompatActivity {

    private ImageView activity_part_job_particulars_select;
    private LinearLayout activity_part_job_partculars_affirm;
    private ImageView activity_part_job_partculars_applybutton;
    private ImageView activity_part_job_partculars_sure;
    private ImageView activity_part_job_partculars_back;
    private TextView activity_part_job_particulars_jobName;
    private TextView activity_part_job_particulars_jobIntro;
    private TextView activity_part_job_particulars_jobTime;
    private TextView activity_part_job_particulars_jobTimeMuch;
    private TextView activity_part_job_particulars_jobPay;
    private TextView activity_part_job_particulars_jobSexNeed;
    private TextView activity_part_job_particulars_PayWay;
    private TextView activity_part_job_particulars_ApplyNum;
    private TextView activity_part_job_partculars_BoassName;
    private TextView activity_part_job_partculars_BoassPhone;
    private TextView activity_part_job_partculars_PartJobAdress;
    private TextView activity_part_job_particulars_details;
    private TextView activity_part_job_particulars_job_Dim_Adress;
    /**
     * Agreement toggle state. It starts true, so the select image is shown selected once data
     * loads, and apply works without tapping the toggle first.
     */
    private boolean isRead = true;
    private Bundle bundle;
    private String partJobId;
    /**
     * Assigned by the detail listener on every parsed response, including ones with a non-zero
     * return code. It stays null until the first detail response arrives, which is why the apply
     * button checks it.
     */
    private PartJobDetailBean partJobDetailBean;
    /**
     * Created once and reused by every later initRequest call.
     */
    private RequestQueue requestQueue;
    private StringRequest partJobDetailRequest;
    private StringRequest applyPartJobRequest;
    /**
     * Read in initRequest when the requests are built, so getParams sends the token that was
     * current at the last rebuild. onResume rebuilds, so the value is reread on each return to
     * this screen.
     */
    private String loginToken;
    private SharedPreferences loginSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_job_particulars);
        // Must run before initView, because initView adds partJobDetailRequest to the queue.
        // partJobId may be set afterwards, because getParams reads the field only when Volley
        // sends the request.
        initRequest();
        bundle = getIntent().getExtras();
        // The launching intent must carry extras with a "jobId" string. This value becomes the
        // jobId parameter of both requests.
        partJobId = bundle.getString("jobId");
        initView();
    }

    private void initRequest() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String partJobDetailUrl = AllUrl.ip + "jobDetail.action";
        // The token is fetched here, at build time, rather than when the request is sent.
        loginToken = InitLoginToken.getLoginToken(this);
        partJobDetailRequest = new StringRequest(Request.Method.POST, partJobDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 兼职详情" + response);
                Gson gson = new Gson();
                partJobDetailBean = gson.fromJson(response, PartJobDetailBean.class);
                // Return code 0 means success and fills the views. Any other code only toasts the
                // server message and leaves the current views as they are.
                if (partJobDetailBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(PartJobParticularsActivity.this, "" + partJobDetailBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    initViewData();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures end here and change nothing on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while sending, so it picks up the partJobId field as it is at
                // that moment.
                Map<String, String> partJobDetailMap = new HashMap<>();
                partJobDetailMap.put("jobId", partJobId);
                return partJobDetailMap;
            }
        };
        String applyPartJobUrl = AllUrl.ip + "applyJob.action";
        applyPartJobRequest = new StringRequest(Request.Method.POST, applyPartJobUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 确定申请兼职 " + response);
                Gson gson = new Gson();
                // The apply reply is parsed into the same bean class as the detail, and only its
                // msg is read. The local variable shadows the field, so the loaded job detail is
                // not replaced.
                PartJobDetailBean partJobDetailBean = gson.fromJson(response, PartJobParticularsActivity.this.partJobDetailBean.getClass());
                // Return code 5 sends the user to the login screen
                if (partJobDetailBean.getMsg().getReturnCode() == 5) {
                    Intent intent = new Intent(PartJobParticularsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (partJobDetailBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(PartJobParticularsActivity.this, partJobDetailBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                        // Success shows the confirmation overlay first, then reloads so the
                        // applicant count on screen comes from a fresh detail response.
                        activity_part_job_partculars_affirm.setVisibility(View.VISIBLE);
                        initViewDataAfterApply();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> apllyPartJobMap = new HashMap<>();
                // Both the token and the job id go in the POST body.
                apllyPartJobMap.put("loginToken",loginToken);
                apllyPartJobMap.put("jobId", partJobId);
                return apllyPartJobMap;
            }
        };
    }


    /**
     * Repeats the onCreate sequence: new requests (same queue), jobId reread from the intent extras,
     * views rebound and the detail request queued again.
     */
    private void initViewDataAfterApply() {
        initRequest();
        bundle = getIntent().getExtras();
        partJobId = bundle.getString("jobId");
        initView();
    }

    /**
     * Every call looks up all the views again and replaces their listeners, so repeated calls from
     * onResume or after applying do not stack handlers.
     */
    private void initView() {
        activity_part_job_particulars_select = (ImageView) findViewById(R.id.activity_part_job_particulars_select);
        activity_part_job_partculars_affirm = (LinearLayout) findViewById(R.id.activity_part_job_partculars_affirm);
        activity_part_job_partculars_applybutton = (ImageView) findViewById(R.id.activity_part_job_partculars_applybutton);
        activity_part_job_partculars_sure = (ImageView) findViewById(R.id.activity_part_job_partculars_sure);
        activity_part_job_partculars_back = (ImageView) findViewById(R.id.activity_part_job_partculars_back);
        activity_part_job_particulars_jobName = (TextView) findViewById(R.id.activity_part_job_particulars_jobName);
        activity_part_job_particulars_jobIntro = (TextView) findViewById(R.id.activity_part_job_particulars_jobIntro);
        activity_part_job_particulars_jobTime = (TextView) findViewById(R.id.activity_part_job_particulars_jobTime);
        activity_part_job_particulars_job_Dim_Adress = (TextView) findViewById(R.id.activity_part_job_particulars_job_Dim_Adress);
        activity_part_job_particulars_jobTimeMuch = (TextView) findViewById(R.id.activity_part_job_particulars_jobTimeMuch);
        activity_part_job_particulars_jobPay = (TextView) findViewById(R.id.activity_part_job_particulars_jobPay);
        activity_part_job_particulars_jobSexNeed = (TextView) findViewById(R.id.activity_part_job_particulars_jobSexNeed);
        activity_part_job_particulars_PayWay = (TextView) findViewById(R.id.activity_part_job_particulars_PayWay);
        activity_part_job_particulars_ApplyNum = (TextView) findViewById(R.id.activity_part_job_particulars_ApplyNum);
        activity_part_job_partculars_BoassName = (TextView) findViewById(R.id.activity_part_job_partculars_BoassName);
        activity_part_job_partculars_BoassPhone = (TextView) findViewById(R.id.activity_part_job_partculars_BoassPhone);
        activity_part_job_partculars_PartJobAdress = (TextView) findViewById(R.id.activity_part_job_partculars_PartJobAdress);
        activity_part_job_particulars_details = (TextView) findViewById(R.id.activity_part_job_particulars_details);
        // The detail fetch is queued here, after the views are bound, because the response
        // callback writes straight into these fields. Each initView call therefore triggers one
        // more fetch.
        requestQueue.add(partJobDetailRequest);
        // Listeners are attached last, since they reference the view fields set just above.
        initListener();

    }

    /**
     * Runs only from the detail listener on return code 0, so partJobDetailBean and its job are
     * present.
     */
    private void initViewData() {
        // Reapplies the toggle state, so a reload keeps whatever the user last chose.
        activity_part_job_particulars_select.setSelected(isRead);
        activity_part_job_particulars_jobName.setText("" + partJobDetailBean.getJob().getName());
        activity_part_job_particulars_jobIntro.setText(partJobDetailBean.getJob().getDescription());
        // This pattern is what StringTool formats the begin time with, for example a start shown
        // as 2020-05-01 09:30.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String partAdress = partJobDetailBean.getJob().getAddress() + partJobDetailBean.getJob().getAddrDetail();
        // Address and addrDetail are joined and passed through StringTool.dimString with 4 for the
        // short address line. The contact section further down shows the same joined text
        // unchanged.
        activity_part_job_particulars_job_Dim_Adress.setText(StringTool.dimString(partAdress, 4));
        activity_part_job_particulars_jobTime.setText(StringTool.forMatTimeDataForYouSelf(partJobDetailBean.getJob().getBeginTime(), myFmt));
        // Appending "" turns the value into a CharSequence, so a number is shown as text instead
        // of going to the setText overload that takes an int.
        activity_part_job_particulars_jobTimeMuch.setText(partJobDetailBean.getJob().getDays() + "");
        activity_part_job_particulars_jobPay.setText(partJobDetailBean.getJob().getSalary() + "元/天");
        String sex;
        // Gender code 1 and code 2 get their own labels. Every other value, 0 included, shows the
        // no-requirement label.
        if (partJobDetailBean.getJob().getGender() == 1) {
            sex = "男";
        } else if (partJobDetailBean.getJob().getGender() == 2) {
            sex = "女";
        } else {
            sex = "不限";
        }
        activity_part_job_particulars_jobSexNeed.setText(sex);
        String payWay = "";
        // Payment codes 1, 7 and 30 map to daily, weekly and monthly settlement labels. Any other
        // code leaves the field as an empty string.
        if (partJobDetailBean.getJob().getPayment() == 1) {
            payWay = "日结";
        } else if (partJobDetailBean.getJob().getPayment() == 7) {
            payWay = "周结";
        } else if (partJobDetailBean.getJob().getPayment() == 30) {
            payWay = "月结";
        }
        activity_part_job_particulars_PayWay.setText(payWay);
        // Shown as hasCount over empCount: 3 applied of 5 wanted reads "3/5". The apply button
        // compares the same two numbers.
        activity_part_job_particulars_ApplyNum.setText(partJobDetailBean.getJob().getHasCount() + "/" + partJobDetailBean.getJob().getEmpCount());
        activity_part_job_partculars_BoassName.setText(partJobDetailBean.getJob().getRealName());
        activity_part_job_partculars_BoassPhone.setText(partJobDetailBean.getJob().getContact());
        // The full, undimmed address for the contact section.
        activity_part_job_partculars_PartJobAdress.setText(partJobDetailBean.getJob().getAddress() + partJobDetailBean.getJob().getAddrDetail());

    }


    /**
     * Wires every clickable view. It must run after initView has found them, or setOnClickListener
     * would be called on null fields.
     */
    private void initListener() {
        activity_part_job_partculars_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_part_job_particulars_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isRead and mirrors it in the image's selected state. The apply
                // button refuses with a toast while it is false.
                if (!isRead) {
                    isRead = true;
                    activity_part_job_particulars_select.setSelected(isRead);

                } else {
                    isRead = false;
                    activity_part_job_particulars_select.setSelected(isRead);

                }
            }
        });
        activity_part_job_particulars_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartJobParticularsActivity.this, PublicRulesActivity.class);
                // A fresh bundle holds the raw resource id under "rulesName", which is how the
                // rules screen is told which text to show.
                Bundle bundle = new Bundle();
                bundle.putInt("rulesName", R.raw.apply_part_job_rules);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        activity_part_job_partculars_applybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing to apply for until the detail has loaded.
                if (partJobDetailBean == null || partJobDetailBean.getJob() == null) {
                    return;
                }
                if (!isRead) {
                    Toast.makeText(PartJobParticularsActivity.this, "请同意兼职协议", Toast.LENGTH_SHORT).show();
                } else {
                    // Apply is sent only while hasCount is below empCount, e.g. 3/5 sends, 5/5
                    // shows the full message.
                    if (partJobDetailBean.getJob().getEmpCount() > partJobDetailBean.getJob().getHasCount()) {
                        // The same request object is queued on each tap, so several taps send
                        // several applications until the count check fails on fresh data.
                        requestQueue.add(applyPartJobRequest);
                    } else {
                        Toast.makeText(PartJobParticularsActivity.this, "申请人数已满", Toast.LENGTH_SHORT).show();
                    }
                    }
                }

        });
        activity_part_job_partculars_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the overlay dismisses it, the same as the sure button below.
                activity_part_job_partculars_affirm.setVisibility(View.GONE);
            }
        });
        activity_part_job_partculars_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the confirmation overlay. Nothing else changes, because the reload already
                // started when the apply succeeded.
                activity_part_job_partculars_affirm.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onResume() {
        // Rebuilds both requests and refetches the detail each time the screen
        // returns to the foreground.
        initRequest();
        // On first launch this follows onCreate, so the detail is queued from both places, and
        // each response refills the views the same way.
        initView();
        super.onResume();
    }
}
