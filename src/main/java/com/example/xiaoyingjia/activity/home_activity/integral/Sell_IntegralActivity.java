/*
 * Shows the user's remaining points and a paged list of their own point sale listings, and lets
 * them put a new amount up for sale. initRequest builds three Volley POST requests once, and the
 * code queues them at different times: the balance and the first list page when the views are set
 * up, further list pages on each pull-up, and the listing request when the submit button is
 * tapped. The shared pageNo and list fields tie the paging together. Pulling up advances pageNo
 * before the list request reads it, and a failed or empty page moves it back. Any server reply to
 * a listing clears the list, resets paging to 1 and reruns setup, so both the balance and the list
 * reload.
 */
package com.example.xiaoyingjia.activity.home_activity.integral;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.xiaoyingjia.Bean.homeBean.integral.IntegralNowHavaBean;
import com.example.xiaoyingjia.Bean.homeBean.integral.ShowSellIntegralBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.intergral.Sell_IntegralAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sell_IntegralActivity extends AppCompatActivity {


    private PullToRefreshListView home_sell_integral_listview;
    private ImageView activty_sell_integral_back;       // 返回
    /**
     * Holds every record appended so far across all loaded pages, not just the latest one. The
     * adapter is built on this same list object, so appending or clearing it in place and then
     * notifying the adapter is enough to update the rows.
     */
    private List<ShowSellIntegralBean.PageModelBean.RecordListBean>
            list = new ArrayList<>();       // 当前页数据集合
    private Sell_IntegralAdapter adapter;       // 适配器
    private ImageView activity_sell_integral_submit;    // 上架
    private LinearLayout home_sell_integral_listView_Empty;     // 空布局
    private EditText activity_sell_integral_count;      // 上架积分
    private IntegralNowHavaBean integralNowHavaBean;   // 剩余积分
    private TextView sell_integral_NowHave;     // 当前剩余积分
    private RequestQueue requestQueue;    // 请求队列
    /**
     * Reused on every submit; the same two keys are overwritten each time the body is built.
     */
    private Map<String, String>
            selladdScoreSalMap = new HashMap<>(); // 积分出售上架Map
    private StringRequest addScoreSalUIRequest;     // 积分出售上架界面请求
    private StringRequest selladdScoreSalRequest;   // 积分出售上架请求
    private ShowSellIntegralBean showSellIntegralBean;
    private StringRequest showSalScoreListRequest;  // 查看自己上架的积分列表
    private String loginToken;      // 用户 loginToken
    private Map<String, String>
            showSalScoreListMap = new HashMap<>();    // 积分上架列表请求Map
    private FrameLayout sell_integral_tologin;      // 登陆
    /**
     * Page to send with the next list request. It starts at 1 and is moved back by one when a page
     * comes back with no records or fails.
     */
    private int pageNo = 1;                         // 页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell__integral);
        // initRequest must run first, because initView queues the requests and uses the queue that
        // initRequest creates. The pull listener comes last because it needs the list view that
        // initView finds.
        initRequest();
        initView();
        initPulltoRefrush();
    }

    /**
     * 新建请求组
     */
    private void initRequest() {
        // Read again each time initRequest reruns after a listing, so the rebuilt requests carry
        // the token stored at that moment.
        loginToken = InitLoginToken.getLoginToken(this);
        // Created once and kept, so reruns of initRequest reuse the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String addScoreSalUIUrl = AllUrl.ip + "addScoreSalUI.action";
        addScoreSalUIRequest = new StringRequest(Request.Method.POST, addScoreSalUIUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 出售积分剩余积分显示" + response);
                Gson gson = new Gson();
                integralNowHavaBean = gson.fromJson(response, IntegralNowHavaBean.class);
                // Code 5 only shows the login overlay and leaves the balance text as it was. Any
                // other non-zero code shows the server message but still writes getPoint into the
                // balance text.
                if (integralNowHavaBean.getMsg().getReturnCode() == 5) {       // 未登陆
                    sell_integral_tologin.setVisibility(View.VISIBLE);
                } else {
                    if (integralNowHavaBean.getMsg().getReturnCode() != 0) {
                        Toast.makeText(Sell_IntegralActivity.this, integralNowHavaBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    sell_integral_NowHave.setText("" + integralNowHavaBean.getPoint());
                }
            }
        }, new Response.ErrorListener() {
            // A network failure here leaves both the balance text and the overlay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> addScoreSalUIMap = new HashMap<>();
                addScoreSalUIMap.put("loginToken", loginToken);
                return addScoreSalUIMap;
            }
        };
        String showSalScoreListUrl = AllUrl.ip + "salScoreList.action";        // 分销积分
        showSalScoreListRequest = new StringRequest(Request.Method.POST, showSalScoreListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 出售积分列表" + response);
                Gson gson = new Gson();
                showSellIntegralBean = gson.fromJson(response, ShowSellIntegralBean.class);
                // When the user is not logged in, only the spinner is stopped and the page stepped
                // back. The login overlay comes from the balance request instead.
                if (showSellIntegralBean.getMsg().getReturnCode() != 5) {      // 未登陆时不处理列表
                    // Any non-zero code other than 5 shows the message, steps the page back and
                    // stops the spinner.
                    if (showSellIntegralBean.getMsg().getReturnCode() != 0) {
                        Toast.makeText(Sell_IntegralActivity.this, showSellIntegralBean.getMsg().getMsg() + "", Toast.LENGTH_SHORT).show();
                        pageNo--;
                        home_sell_integral_listview.onRefreshComplete();
                    } else {
                        // A null record list marks a page past the end. For example, if a pull
                        // asks for page 3 and gets null, pageNo drops back to 2, so the next pull
                        // asks for page 3 again.
                        if (showSellIntegralBean.getPageModel().getRecordList() != null){
                            // Records are appended rather than replaced, so earlier pages stay on
                            // screen.
                            list.addAll(showSellIntegralBean.getPageModel().getRecordList());
                            initAdapter();
                            adapter.notifyDataSetChanged();
                        }else {
                            pageNo -- ;
                            Toast.makeText(Sell_IntegralActivity.this,"没有更多记录",Toast.LENGTH_SHORT).show();
                        }
                        // onRefreshComplete is called on all four paths of this request (both code
                        // branches, the code-5 branch and the error listener), so the pull-up
                        // indicator is always released.
                        home_sell_integral_listview.onRefreshComplete();
                    }
                } else {
                    pageNo--;
                    home_sell_integral_listview.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport failure the page counter is undone in the same way as for a
                // refused page.
                Toast.makeText(Sell_IntegralActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                pageNo--;
                home_sell_integral_listview.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The value is read when Volley builds the body, not when the request is queued.
                showSalScoreListMap.put("pageNo", pageNo + "");      // 显示自己分销积分的列表
                showSalScoreListMap.put("loginToken", loginToken);    // 用户 loginToken
                return showSalScoreListMap;
            }
        };

        String selladdScoreSalUrl = AllUrl.ip + "addScoreSal.action";        // 增加分销
        selladdScoreSalRequest = new StringRequest(Request.Method.POST, selladdScoreSalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 刷新
                Log.i("TAG", "onResponse: 出售积分上架 " + response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                // A non-zero code only shows the server message; the reload below still runs.
                if (publicReturnCodeBean.getReturnCode() != 0) {
                    Toast.makeText(Sell_IntegralActivity.this, publicReturnCodeBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
                // Whatever the return code, the list is emptied and the screen is rebuilt. The
                // list then reloads from the first page, and the balance is fetched again.
                list.clear();
                pageNo = 1;
                // Rebuilds all three requests with the current token. initView then finds the same
                // views again, wraps the emptied list in a new adapter, queues page 1 and the
                // balance, and sets the click listeners again. The pull listener is not set again,
                // but it stays attached to that same list view.
                initRequest();
                initView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Sell_IntegralActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                selladdScoreSalMap.put("loginToken", loginToken);      // 用户 loginToken
                // The amount is read from the input when the body is built, trimmed, and sent as
                // text.
                selladdScoreSalMap.put("score", activity_sell_integral_count.getText().toString().trim());        // 分销积分数量
                return selladdScoreSalMap;
            }
        };
    }

    /**
     * 新建控件
     */
    private void initView() {
        home_sell_integral_listview = (PullToRefreshListView) findViewById(R.id.home_sell_integral_listView);       // 积分分销
        activty_sell_integral_back = (ImageView) findViewById(R.id.activty_sell_integral_back);     // 返回
        home_sell_integral_listView_Empty = (LinearLayout) findViewById(R.id.home_sell_integral_listView_Empty);     // 空布局
        activity_sell_integral_count = (EditText) findViewById(R.id.activity_sell_integral_count);   // 上架积分数量
        activity_sell_integral_submit = (ImageView) findViewById(R.id.activity_sell_integral_submit);       // 上架
        sell_integral_NowHave = (TextView) findViewById(R.id.sell_integral_NowHave);    // 当前可用积分
        // Only pulling from the bottom triggers a refresh, and that refresh loads the next page;
        // there is no pull-down reload.
        home_sell_integral_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);      // 上拉
        adapter = new Sell_IntegralAdapter(list, this);     // 适配器
        home_sell_integral_listview.setAdapter(adapter);     // 绑定adapter
        // The empty layout shows whenever the list has no rows, including while page 1 is still
        // loading.
        home_sell_integral_listview.setEmptyView(home_sell_integral_listView_Empty);        // 空布局
        sell_integral_tologin = (FrameLayout) findViewById(R.id.sell_integral_tologin);
        // Hidden on every setup; only a balance reply with code 5 shows it again.
        sell_integral_tologin.setVisibility(View.GONE);
        // The two requests are queued together, and their replies may arrive in either order.
        requestQueue.add(showSalScoreListRequest);       // 添加到请求队列上（查看积分列表）
        requestQueue.add(addScoreSalUIRequest);       // 添加到请求队列上（查看剩余积分）
        initListener();
    }

    /**
     * 设置控件监听
     */
    private void initListener() {
        activty_sell_integral_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_sell_integral_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap queues the listing request again, so repeated taps send repeated
                // listings.
                requestQueue.add(selladdScoreSalRequest);        // 添加到请求队列上（确定上架积分）
            }
        });
    }

    /**
     * 刷新adapter
     */
    private void initAdapter() {
        // Only notifies the adapter; the adapter already shares the list, so no rebuild is needed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 出售积分刷新加载
     */
    private void initPulltoRefrush() {
        home_sell_integral_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is incremented before queueing because getParams reads it when Volley
                // builds the body.
                pageNo++;
                requestQueue.add(showSalScoreListRequest);        // 添加到请求队列上（刷新界面）
            }
        });
    }

}
