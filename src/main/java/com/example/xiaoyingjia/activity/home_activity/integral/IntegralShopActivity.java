/*
 * Shows the points-mall list one page at a time and appends each page to the list already shown. A
 * single Volley POST request is built once and queued again for every page; its getParams reads
 * the current pageNo and login token each time it is sent. onCreate must run initRequest before
 * initView, because initView queues the first request. Each successful response adds its records
 * to the list that the RecyclerView adapter holds and shows the user's point balance. A pull from
 * the end raises pageNo and queues the request again. A return code of 5 shows the login overlay,
 * and any other non-zero code shows the server message; both step pageNo back.
 */
package com.example.xiaoyingjia.activity.home_activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.example.xiaoyingjia.Bean.homeBean.integral.IntegralShopBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.intergral.IntergralShopListViewAdapter;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.intergral.IntergralShopRecyclerViewAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRrefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralShopActivity extends AppCompatActivity {

    private ImageView integral_shop_back;
    private PullToRrefreshRecyclerView integral_shop_recyclerView;
    private IntergralShopListViewAdapter intergralShopListViewAdapter;

    private RequestQueue requestQueue;
    private StringRequest pointMallRequest;
    private String loginToken;
    private FrameLayout integral_shop_tologin_layout;
    private IntegralShopBean integralShopBean;
    /**
     * The adapter holds this same list instance, so records must be added to it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<IntegralShopBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private TextView integral_shop_integral_num,activity_integral_shop_rules;
    private IntergralShopRecyclerViewAdapter intergralShopRecyclerViewAdapter;
    /**
     * Server pages start at 1. It is raised before each pull-up request and stepped back when that
     * request fails, so the next pull-up asks for the failed page again.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop);
        initRequest();
        initView();
        initListener();
    }

    //只实例化请求方式
    private void initRequest() {
        String pointMallUrl = AllUrl.ip + "pointMall.action";

        requestQueue = Volley.newRequestQueue(this);
        loginToken = InitLoginToken.getLoginToken(this);
        pointMallRequest = new StringRequest(Request.Method.POST, pointMallUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:积分商场 " + response);
                Gson gson = new Gson();
                integralShopBean = gson.fromJson(response, IntegralShopBean.class);
                // Only the return-code checks are inside the try. Any exception they throw is
                // caught, and the code goes on to append records.
                try {
                    // 返回码5表示需要登录
                    if (integralShopBean.getMessage().getReturnCode() == 5) {
                        integral_shop_tologin_layout.setVisibility(View.VISIBLE);
                        pageNo--;
                        integral_shop_recyclerView.onRefreshComplete();
                        return;
                    }
                    if (integralShopBean.getMessage().getReturnCode() != 0) {
                        Toast.makeText(IntegralShopActivity.this, integralShopBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                        pageNo--;
                        integral_shop_recyclerView.onRefreshComplete();
                        return;
                    }
                }catch (Exception e){}
                // Pages build up rather than replace each other. For example, if page 1 returns 10
                // records and a pull-up then fetches page 2, its records appear after those first
                // 10.
                list.addAll(integralShopBean.getPageModel().getRecordList());
                initAdapter();
                integral_shop_recyclerView.onRefreshComplete();
                // The point balance is rewritten on every successful page, so it shows the value
                // from the latest response.
                integral_shop_integral_num.setText(""+integralShopBean.getPoint());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request stops the refresh animation and steps pageNo back, so the next
                // pull-up asks for the same page again.
                pageNo--;
                integral_shop_recyclerView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> pointMallMap = new HashMap<>();
                // These parameters are built each time the request is sent, so they use pageNo as
                // it is at that moment. For example, after two successful pull-ups pageNo is 3.
                pointMallMap.put(LoginToken, loginToken);
                pointMallMap.put("pageNo", "" + pageNo);
                return pointMallMap;
            }
        };
    }

    private void initView() {
        integral_shop_back = (ImageView) findViewById(R.id.integral_shop_back);
        integral_shop_integral_num = (TextView) findViewById(R.id.integral_shop_integral_num);
        integral_shop_recyclerView = (PullToRrefreshRecyclerView) findViewById(R.id.integral_shop_recyclerView);
        integral_shop_tologin_layout = (FrameLayout) findViewById(R.id.integral_shop_tologin_layout);
        activity_integral_shop_rules = (TextView) findViewById(R.id.activity_integral_shop_rules);

        // The login overlay stays hidden until a response returns code 5.
        integral_shop_tologin_layout.setVisibility(View.GONE);



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        integral_shop_recyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        // Only pulling up from the end is enabled. With no pull-down refresh, the list is only
        // added to and never cleared.
        integral_shop_recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        intergralShopRecyclerViewAdapter = new IntergralShopRecyclerViewAdapter(IntegralShopActivity.this, list);
        integral_shop_recyclerView.getRefreshableView().setAdapter(intergralShopRecyclerViewAdapter);

        // The first page is requested here, after the layout manager and adapter are attached.
        // Responses arrive on the main thread after onCreate has bound every view that the
        // handlers use.
        requestQueue.add(pointMallRequest);
    }

    /**
     * Only tells the adapter that the shared list has changed. The adapter itself is created once,
     * in initView.
     */
    private void initAdapter() {
        intergralShopRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        integral_shop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_integral_shop_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralShopActivity.this,PublicRulesActivity.class);
                Bundle bundle = new Bundle();
                // The rules screen receives a raw resource id under the key "rulesName" rather
                // than the rules text.
                bundle.putInt("rulesName",R.raw.integral_shop_rules);
                intent.putExtras(bundle);
                IntegralShopActivity.this.startActivity(intent);
            }
        });
        integral_shop_recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // pageNo is raised before the request is queued, so getParams sends the next page.
                // The failure paths lower it again.
                pageNo++;
                requestQueue.add(pointMallRequest);
            }
        });
    }

    private static  final String LoginToken = "loginToken";
}
