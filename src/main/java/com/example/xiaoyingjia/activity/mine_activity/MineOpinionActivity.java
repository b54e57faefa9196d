/*
 * Lets a signed-in user submit feedback text. onCreate builds one POST request and binds the
 * views, and each tap on the submit image enqueues that same request. Volley produces the form
 * parameters when it sends the request, so each submission carries the current trimmed text from
 * the EditText together with the login token. The server's message is shown as a toast on every
 * response, and only return code 0 closes the page.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.MineBean.OpinionBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

// 意见反馈页面
public class MineOpinionActivity extends AppCompatActivity {

    //控件
    private ImageView activity_mine_opinion_back;//返回键
    private EditText opinion_content;//意见反馈的内容
    private ImageView opinion_Commit;//提交意见反馈
    //网络请求
    private StringRequest opinionRequest;
    private RequestQueue requestQueue;
    /**
     * Read once in initRequest, so the same token is sent with every submission.
     */
    private String loginToken;//用户登陆令牌

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_opinion);
        // initRequest runs before initView, but getParams reads opinion_content only at send time.
        // Sending happens only after a tap, by which point the view is bound.
        initRequest();
        initView();

    }

    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        String opinionUrl = AllUrl.ip + "addAdvice.action";
        //获取登陆令牌
        loginToken = InitLoginToken.getLoginToken(this);
        opinionRequest = new StringRequest(Request.Method.POST, opinionUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 意见反馈" + response);
                Gson gson = new Gson();
                OpinionBean opinionBean = gson.fromJson(response, OpinionBean.class);
                // The failure path keeps the page open so the user can edit the text and submit
                // again. Both paths show the server's msg, with an empty-string prefix so a null
                // msg prints as "null".
                if (opinionBean.getReturnCode() != 0) {
                    Toast.makeText(MineOpinionActivity.this, "" + opinionBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MineOpinionActivity.this, "" + opinionBean.getMsg(), Toast.LENGTH_SHORT).show();
                    MineOpinionActivity.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> opinionMap = new HashMap<>();
                opinionMap.put("loginToken", loginToken);
                // Trimmed at send time, so "  slow app  " is sent as "slow app" and an all-blank
                // entry goes out as an empty string.
                opinionMap.put("content", opinion_content.getText().toString().trim());
                return opinionMap;
            }
        };
    }


    /**
     * 初始化控件
     */
    private void initView() {
        activity_mine_opinion_back = (ImageView) findViewById(R.id.activity_mine_opinion_back);
        opinion_content = (EditText) findViewById(R.id.opinion_content);
        opinion_Commit = (ImageView) findViewById(R.id.opinion_Commit);
        initListener();

    }

    private void initListener() {
        activity_mine_opinion_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineOpinionActivity.this.finish();
            }
        });
        opinion_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap enqueues the same request object again, so repeated taps send repeated
                // submissions.
                requestQueue.add(opinionRequest);
            }
        });
    }


}
