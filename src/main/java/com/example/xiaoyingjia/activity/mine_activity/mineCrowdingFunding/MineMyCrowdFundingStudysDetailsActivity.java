/*
 * Shows the details of one study package from the user's crowdfunding records, in the same
 * sequence as the crowdfunding detail screen. initRequest builds a Volley POST to AllUrl.ip +
 * "studyDetail.action", initView finds the views and queues it, and initListener wires the back
 * button and the content toggle. Gson parses the reply into a MineMyCrowdFundingStudysDetailsBean.
 * Return code 0 fills the views from its sp object and code; otherwise the server's own msg text
 * appears as a toast. This screen shows no participant counts.
 */
package com.example.xiaoyingjia.activity.mine_activity.mineCrowdingFunding;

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
import com.example.xiaoyingjia.Bean.MineBean.MineMyCrowdFundingStudysDetailsBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的众筹->学习套餐详情
 */


public class MineMyCrowdFundingStudysDetailsActivity extends AppCompatActivity {

    private ImageView mine_my_crowd_funding_details_back;
    /**
     * Captured once in initRequest, so every send of studyDetailRequest carries the token that was
     * current when the activity was created.
     */
    private String loginToken;
    /**
     * Extras of the launching intent; they must contain "studyId", which getParams reads without a
     * null check.
     */
    private Bundle bundle;
    private RequestQueue requestQueue;
    private StringRequest studyDetailRequest;
    /**
     * Assigned by onResponse before initViewDataAfter reads it; null until a reply has been
     * parsed.
     */
    private MineMyCrowdFundingStudysDetailsBean mineMyCrowdFundingStudysDetailsBean;
    private TextView activity_mine_my_crowd_funding_studys_details_Name;
    private TextView activity_mine_my_crowd_funding_studys_details_teacher;
    private TextView activity_mine_my_crowd_funding_studys_details_StartTime;
    private TextView activity_mine_my_crowd_funding_studys_details_class_hour;
    private TextView activity_mine_my_crowd_funding_studys_details_adress;
    private TextView activity_mine_my_crowd_funding_studys_details_company;
    private TextView activity_mine_my_crowd_funding_studys_details_classContent;
    private TextView activity_mine_my_crowd_funding_studys_details_EndTime;
    private TextView activity_mine_my_crowd_funding_studys_details_orderNum;
    private LinearLayout crowd_funding_study_details_cheekAll;
    private LinearLayout my_crowd_funding_studys_page_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_crowd_funding_studys_details);
        bundle=getIntent().getExtras();
        // initRequest must come first, because it creates requestQueue and studyDetailRequest,
        // which initView queues; initListener comes last because it needs the views initView
        // finds.
        initRequest ();
        initView ();
        initListener ();
    }

    /**
     * 初始化请求
     */
    private void initRequest() {
        requestQueue= Volley.newRequestQueue(this);
        String studyDetailUrl=AllUrl.ip + "studyDetail.action";
        loginToken = InitLoginToken.getLoginToken(this);
        // The response listener runs on the main thread, so it can touch the views directly.
        studyDetailRequest =new StringRequest(Request.Method.POST, studyDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:+ 我的学习套餐详情"+response);
                Gson gson=new Gson();
                mineMyCrowdFundingStudysDetailsBean=gson.fromJson(response, MineMyCrowdFundingStudysDetailsBean.class);
                // A non-zero return code skips the view update and shows the msg text returned by
                // the server.
                if(mineMyCrowdFundingStudysDetailsBean.getMsg().getReturnCode()!=0){
                    Toast.makeText(MineMyCrowdFundingStudysDetailsActivity.this, mineMyCrowdFundingStudysDetailsBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    initViewDataAfter ();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors end here; nothing is shown, and the views keep their layout
            // defaults.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields for the POST; studyId is read from the extras each time Volley
                // builds the body, while the token comes from the field set earlier.
                Map<String,String> studyDetailMap=new HashMap<>();
                studyDetailMap.put("loginToken",loginToken);
                studyDetailMap.put("studyId",bundle.getString("studyId"));
                return studyDetailMap;
            }
        };
    }

    /**
     * 初始化View
     */
    private void initView() {
        mine_my_crowd_funding_details_back = (ImageView) findViewById(R.id.mine_my_crowd_funding_details_back);
        activity_mine_my_crowd_funding_studys_details_Name = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_Name);
        activity_mine_my_crowd_funding_studys_details_teacher = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_teacher);
        activity_mine_my_crowd_funding_studys_details_StartTime = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_StartTime);
        activity_mine_my_crowd_funding_studys_details_class_hour = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_class_hour);
        activity_mine_my_crowd_funding_studys_details_adress = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_adress);
        activity_mine_my_crowd_funding_studys_details_company = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_company);
        activity_mine_my_crowd_funding_studys_details_classContent = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_classContent);
        activity_mine_my_crowd_funding_studys_details_EndTime = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_EndTime);
        activity_mine_my_crowd_funding_studys_details_orderNum = (TextView) findViewById(R.id.activity_mine_my_crowd_funding_studys_details_orderNum);
        my_crowd_funding_studys_page_up= (LinearLayout) findViewById(R.id.my_crowd_funding_studys_page_up);
        crowd_funding_study_details_cheekAll= (LinearLayout) findViewById(R.id.crowd_funding_study_details_cheekAll);
        // Queued only after all views are assigned; the reply is delivered later on the main
        // thread.
        requestQueue.add(studyDetailRequest);
    }

    /**
     * 按钮监听事件
     */
    private void initListener() {
        mine_my_crowd_funding_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expands the content to at most 30 lines and replaces cheekAll with page_up, so exactly
        // one of the two toggles is visible after the click.
        crowd_funding_study_details_cheekAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_funding_study_details_cheekAll.setVisibility(View.GONE);
                my_crowd_funding_studys_page_up.setVisibility(View.VISIBLE);
                activity_mine_my_crowd_funding_studys_details_classContent.setMaxLines(30);
            }
        });
        // Collapses back to the 2-line cap and brings cheekAll back.
        my_crowd_funding_studys_page_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crowd_funding_study_details_cheekAll.setVisibility(View.VISIBLE);
                activity_mine_my_crowd_funding_studys_details_classContent.setMaxLines(2);
                my_crowd_funding_studys_page_up.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 请求后初始化View
     */
    private void initViewDataAfter() {
        activity_mine_my_crowd_funding_studys_details_Name.setText(mineMyCrowdFundingStudysDetailsBean.getSp().getTitle());
        activity_mine_my_crowd_funding_studys_details_teacher.setText(mineMyCrowdFundingStudysDetailsBean.getSp().getTeacher());
        // Begin and end dates go through StringTool.forMatTime before being shown.
        activity_mine_my_crowd_funding_studys_details_StartTime.setText(StringTool.forMatTime(mineMyCrowdFundingStudysDetailsBean.getSp().getBeginDate()));
        // Appends the unit; for example, totalHours 24 displays "24课时".
        activity_mine_my_crowd_funding_studys_details_class_hour.setText(mineMyCrowdFundingStudysDetailsBean.getSp().getTotalHours()+"课时");
        activity_mine_my_crowd_funding_studys_details_adress.setText(mineMyCrowdFundingStudysDetailsBean.getSp().getAddr());
        activity_mine_my_crowd_funding_studys_details_company.setText(mineMyCrowdFundingStudysDetailsBean.getSp().getOrg());
        activity_mine_my_crowd_funding_studys_details_classContent.setText(mineMyCrowdFundingStudysDetailsBean.getSp().getContent());
        // Content longer than two lines is cut to two and the cheekAll control is shown; shorter
        // content stays whole with no toggle made visible here.
        if(activity_mine_my_crowd_funding_studys_details_classContent.getLineCount()>2){
            activity_mine_my_crowd_funding_studys_details_classContent.setMaxLines(2);
            crowd_funding_study_details_cheekAll.setVisibility(View.VISIBLE);
        }

        activity_mine_my_crowd_funding_studys_details_EndTime.setText(StringTool.forMatTime(mineMyCrowdFundingStudysDetailsBean.getSp().getEndDate()));
        // The order number is the reply's top-level code, not a field of sp.
        activity_mine_my_crowd_funding_studys_details_orderNum.setText(mineMyCrowdFundingStudysDetailsBean.getCode());
    }
}
