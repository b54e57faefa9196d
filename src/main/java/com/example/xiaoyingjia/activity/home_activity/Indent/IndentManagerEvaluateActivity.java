/*
 * Lets the user post a review of an order. onCreate builds the single POST request first, then
 * binds the views, fills the list adapter with three entries and attaches the listeners. The
 * anonymity toggle keeps isAnonymous and the view's selected state in step. The comment button
 * builds a fresh IndentManagerUpCommentBean, stores it in a field and queues the request, and
 * getParams serialises that field to JSON under "rated". A toast shows the server's message, or a
 * fixed error text if the request fails.
 */
package com.example.xiaoyingjia.activity.home_activity.Indent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.Bean.homeBean.indentBean.IndentManagerUpCommentBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.indentManager.IndenetManagerEvaluateAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndentManagerEvaluateActivity extends AppCompatActivity {
    private ListView activity_indent_manager_evaluate_listView;
    private TextView activity_indent_manager_evaluate_anonymityevaluate;
    private ImageView activity_indent_manager_evaluate_back;
    private TextView activity_indent_manager_evaluate_Comment;
    private List<String> list = new ArrayList<>();
    private IndenetManagerEvaluateAdapter adapter;
    /**
     * Starts true, and initView sets the toggle's selected state from it, so the screen and the
     * field agree from the start.
     */
    private Boolean isAnonymous = true;

    /**
     * Written by the comment button just before the request is queued and read by getParams when
     * Volley builds the body; it is null until the first click.
     */
    private IndentManagerUpCommentBean indentManagerUpCommentBean;
    private RequestQueue requestQueue;

    /**
     * Built once and queued again on every comment click.
     */
    private StringRequest commentRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_manager_evaluate);
        // initRequest comes first, so commentRequest exists before any listener can queue it.
        initRequest();
        initView();
    }

    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        String commentUrl = AllUrl.ip + "ordersManRated.action";
        commentRequest = new StringRequest(Request.Method.POST, commentUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 订单管理-去评价-评价" + response);
                Gson gson = new Gson();
                // The reply is parsed as PublicReturnCodeBean, and its message is shown whether it
                // reports success or failure.
                Toast.makeText(IndentManagerEvaluateActivity.this, gson.fromJson(response, PublicReturnCodeBean.class).getMsg(), Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(IndentManagerEvaluateActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> commentMap = new HashMap<>();
                Gson gson = new Gson();
                // Gson writes the bean's fields as one JSON object, so the server receives the
                // whole review as a single string parameter.
                String rated = gson.toJson(indentManagerUpCommentBean);
                commentMap.put("rated", rated);
                Log.i("TAG", "onClick: 去评价点击后的显示" + rated);
                return commentMap;
            }
        };
    }

    private void initView() {
        activity_indent_manager_evaluate_listView = (ListView) findViewById(R.id.activity_indent_manager_evaluate_listView);
        activity_indent_manager_evaluate_anonymityevaluate = (TextView) findViewById(R.id.activity_indent_manager_evaluate_anonymityevaluate);
        activity_indent_manager_evaluate_anonymityevaluate.setSelected(isAnonymous);
        activity_indent_manager_evaluate_back = (ImageView) findViewById(R.id.activity_indent_manager_evaluate_back);
        activity_indent_manager_evaluate_Comment = (TextView) findViewById(R.id.activity_indent_manager_evaluate_Comment);
        initAdapter();
        initListener();
    }

    private void initAdapter() {
        // The strings "0", "1" and "2" give the adapter three rows.
        for (int i = 0; i < 3; i++) {
            list.add(i + "");
        }
        adapter = new IndenetManagerEvaluateAdapter(list, this);
        activity_indent_manager_evaluate_listView.setAdapter(adapter);
    }

    private void initListener() {
        activity_indent_manager_evaluate_back.setOnClickListener(//返回
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        activity_indent_manager_evaluate_anonymityevaluate.setOnClickListener(//匿名
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips isAnonymous and mirrors it in the view's selected state, keeping the
                        // two in step.
                        if (isAnonymous) {
                            isAnonymous = false;
                            activity_indent_manager_evaluate_anonymityevaluate.setSelected(isAnonymous);
                        } else {
                            isAnonymous = true;
                            activity_indent_manager_evaluate_anonymityevaluate.setSelected(isAnonymous);
                        }

                    }
                }
        );
        activity_indent_manager_evaluate_Comment.setOnClickListener(//评价点击
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh bean is built on every click, so the getParams closure sends
                        // only the latest submission. isAnony is 1 while the anonymity toggle is
                        // on, 0 otherwise.
                        indentManagerUpCommentBean = new IndentManagerUpCommentBean();
                        IndentManagerUpCommentBean.ArrQoBean arrQoBean = new IndentManagerUpCommentBean.ArrQoBean();
                        arrQoBean.setContent("jhg");
                        arrQoBean.setItemId(1);
                        List<IndentManagerUpCommentBean.ArrQoBean> listArrQoBean = new ArrayList<>();
                        listArrQoBean.add(arrQoBean);
                        indentManagerUpCommentBean.setIsAnony(isAnonymous ? 1 : 0);
                        indentManagerUpCommentBean.setArrQo(listArrQoBean);
                        // The token is fetched on each click instead of being cached in a field.
                        String loginToken = InitLoginToken.getLoginToken(IndentManagerEvaluateActivity.this);
                        indentManagerUpCommentBean.setLoginToken(loginToken);
                        requestQueue.add(commentRequest);
                    }
                }
        );

    }
}
