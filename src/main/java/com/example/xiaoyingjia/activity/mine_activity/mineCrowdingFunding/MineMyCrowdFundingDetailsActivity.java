/*
 * Shows one crowdfunding record of the current user. On create, initRequest builds a Volley POST
 * to AllUrl.ip + "queryCrowdf.action" carrying the intent's "cfId" and a login token, initView
 * finds the views and queues that request, and initListener wires the back button and the content
 * toggle. Gson parses the JSON reply into a MineMyCrowdFundingDetailsBean kept in a field. Return
 * code 0 fills the text views from its cf object and code; any other code shows a fixed toast. Two
 * LinearLayouts switch the course content text between 2 and 30 visible lines.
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
import com.example.xiaoyingjia.Bean.MineBean.MineMyCrowdFundingDetailsBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的众筹详情页面
 */

public class MineMyCrowdFundingDetailsActivity extends AppCompatActivity {

    private ImageView mine_my_crowd_funding_details_back;
    /**
     * Extras of the launching intent; they must hold "cfId", because getParams reads this field
     * without a null check each time Volley builds the request body.
     */
    private Bundle bundle;
    private RequestQueue requestQueue;
    private StringRequest queryCrowdfRequest;
    /**
     * Last parsed reply, assigned in onResponse just before initViewDataAfterRequest reads it; it
     * stays null until a reply has been parsed.
     */
    private MineMyCrowdFundingDetailsBean mineMyCrowdFundingDetailsBean;
    private TextView mine_My_crowdfunding_details_Name;
    private TextView mine_My_crowdfunding_details_teacher;
    private TextView mine_My_crowdfunding_details_StartTime;
    private TextView mine_My_crowdfunding_details_class_hour;
    private TextView mine_My_crowdfunding_details_adress;
    private TextView mine_My_crowdfunding_details_company;
    private TextView mine_My_crowdfunding_details_classContent;
    private TextView mine_My_crowdfunding_details_EndTime;
    private TextView mine_My_crowdfunding_details_inCount;
    private TextView mine_My_crowdfunding_details_allCount;
    private TextView activity_crowdfunding_progress_jingduItv;
    private TextView mine_My_crowdfunding_details_orderNum;
    private LinearLayout my_crowd_funding_cheekAll;
    private LinearLayout my_crowd_funding_page_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_crowd_funding_details);
        bundle=getIntent().getExtras();
        // Order matters: initRequest creates requestQueue and queryCrowdfRequest, which initView
        // then queues, and initListener needs the views that initView finds.
        initRequest ();
        initView ();
        initListener ();


    }

    /**
     * 初始化Request
     */
    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        String queryCrowdfUrl = AllUrl.ip + "queryCrowdf.action";
        // Volley delivers this callback on the main thread, so the views can be updated directly
        // from it.
        queryCrowdfRequest = new StringRequest(Request.Method.POST, queryCrowdfUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 众筹详情接口"+response);
                Gson gson=new Gson();
                mineMyCrowdFundingDetailsBean=gson.fromJson(response, MineMyCrowdFundingDetailsBean.class);
                // Only return code 0 counts as success; for any other code the cf data is not
                // shown and a fixed network-failure toast appears instead of the server's message.
                if(mineMyCrowdFundingDetailsBean.getMsg().getReturnCode()!=0){
                    Toast.makeText(MineMyCrowdFundingDetailsActivity.this, "页面数据下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }else {
                    initViewDataAfterRequest();

                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors arrive here; the body is empty, so the views keep their
            // layout defaults.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields; the login token is fetched at this point, not when the
                // request object is created.
                Map<String,String > queryCrowdMap=new HashMap<>();
                queryCrowdMap.put("cfId",bundle.getString("cfId"));
                queryCrowdMap.put("loginToken", InitLoginToken.getLoginToken(MineMyCrowdFundingDetailsActivity.this));
                return queryCrowdMap;
            }
        };
    }

    /**
     * 初始化View
     */
    private void initView() {
        mine_my_crowd_funding_details_back = (ImageView) findViewById(R.id.mine_my_crowd_funding_details_back);
        mine_My_crowdfunding_details_Name = (TextView) findViewById(R.id.mine_My_crowdfunding_details_Name);
        mine_My_crowdfunding_details_teacher = (TextView) findViewById(R.id.mine_My_crowdfunding_details_teacher);
        mine_My_crowdfunding_details_StartTime = (TextView) findViewById(R.id.mine_My_crowdfunding_details_StartTime);
        mine_My_crowdfunding_details_class_hour = (TextView) findViewById(R.id.mine_My_crowdfunding_details_class_hour);
        mine_My_crowdfunding_details_adress = (TextView) findViewById(R.id.mine_My_crowdfunding_details_adress);
        mine_My_crowdfunding_details_company = (TextView) findViewById(R.id.mine_My_crowdfunding_details_company);
        mine_My_crowdfunding_details_classContent = (TextView) findViewById(R.id.mine_My_crowdfunding_details_classContent);
        mine_My_crowdfunding_details_EndTime = (TextView) findViewById(R.id.mine_My_crowdfunding_details_EndTime);
        mine_My_crowdfunding_details_inCount = (TextView) findViewById(R.id.mine_My_crowdfunding_details_inCount);
        mine_My_crowdfunding_details_allCount = (TextView) findViewById(R.id.mine_My_crowdfunding_details_allCount);
        activity_crowdfunding_progress_jingduItv = (TextView) findViewById(R.id.activity_crowdfunding_progress_jingduItv);
        mine_My_crowdfunding_details_orderNum = (TextView) findViewById(R.id.mine_My_crowdfunding_details_orderNum);
        my_crowd_funding_cheekAll= (LinearLayout) findViewById(R.id.my_crowd_funding_cheekAll);
        my_crowd_funding_page_up= (LinearLayout) findViewById(R.id.my_crowd_funding_page_up);
        // Queued last; the reply is handled later on the main thread, after every view above has
        // been assigned.
        requestQueue.add(queryCrowdfRequest);
    }

    private void initListener() {
        mine_my_crowd_funding_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expands the content by replacing the 2-line cap with 30 lines and swaps the toggles, so
        // after either click exactly one of cheekAll and page_up is visible.
        my_crowd_funding_cheekAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mine_My_crowdfunding_details_classContent.setMaxLines(30);
                my_crowd_funding_page_up.setVisibility(View.VISIBLE);
                my_crowd_funding_cheekAll.setVisibility(View.GONE);
            }
        });
        // Reverses the expand step and restores the 2-line cap.
        my_crowd_funding_page_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_crowd_funding_page_up.setVisibility(View.GONE);
                my_crowd_funding_cheekAll.setVisibility(View.VISIBLE);
                mine_My_crowdfunding_details_classContent.setMaxLines(2);
            }
        });
    }

    /**
     * 请求数据之后对View进行一些设置
     */
    private void initViewDataAfterRequest() {
        mine_My_crowdfunding_details_Name.setText(mineMyCrowdFundingDetailsBean.getCf().getTitle());
        mine_My_crowdfunding_details_teacher.setText(mineMyCrowdFundingDetailsBean.getCf().getTeacher());
        // Begin and end dates are passed through StringTool.forMatTime before display.
        mine_My_crowdfunding_details_StartTime.setText(StringTool.forMatTime(mineMyCrowdFundingDetailsBean.getCf().getBeginDate()));
        mine_My_crowdfunding_details_adress.setText(mineMyCrowdFundingDetailsBean.getCf().getAddr());
        // Appends the unit; for example, totalHours 12 shows "12课时".
        mine_My_crowdfunding_details_class_hour.setText(mineMyCrowdFundingDetailsBean.getCf().getTotalHours()+"课时");
        mine_My_crowdfunding_details_company.setText(mineMyCrowdFundingDetailsBean.getCf().getOrg());
        mine_My_crowdfunding_details_classContent.setText(mineMyCrowdFundingDetailsBean.getCf().getContent());
        // Only content longer than two lines is collapsed and gets the cheekAll control; shorter
        // content stays in full, with no toggle made visible here.
        if(mine_My_crowdfunding_details_classContent.getLineCount()>2){
            mine_My_crowdfunding_details_classContent.setMaxLines(2);
            my_crowd_funding_cheekAll.setVisibility(View.VISIBLE);
        }
        mine_My_crowdfunding_details_EndTime.setText(StringTool.forMatTime(mineMyCrowdFundingDetailsBean.getCf().getEndDate()));
        // The +"" turns the count into text, because setText with an int argument treats it as a
        // string resource id. With inCount 8 and allCount 20 the two views read "8" and "/20".
        mine_My_crowdfunding_details_inCount.setText(mineMyCrowdFundingDetailsBean.getCf().getInCount()+"");
        mine_My_crowdfunding_details_allCount.setText("/"+mineMyCrowdFundingDetailsBean.getCf().getAllCount());
        // The order number comes from the reply's top-level code field, not from cf.
        mine_My_crowdfunding_details_orderNum.setText(mineMyCrowdFundingDetailsBean.getCode());
    }
}
