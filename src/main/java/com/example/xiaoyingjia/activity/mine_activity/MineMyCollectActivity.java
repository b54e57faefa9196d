/*
 * Shows the signed-in user's collection list. onCreate builds a single POST request that carries
 * the login token and page 1. It then binds the views, attaches an adapter over the shared list
 * and sends the request. On success the returned records are appended to that list and the adapter
 * is notified. A nonzero return code shows a login prompt and opens LoginActivity, while this
 * screen stays open. initRequest must run before initView, because initView hands the queue to the
 * adapter and enqueues the prepared request.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.MineBean.MyCollectBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.adapter.Mine_Adapter.MyColectAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的收藏页面

public class MineMyCollectActivity extends AppCompatActivity {

    private PullToRefreshListView activity_mine_my_collect_listView;//收藏列表
    private ImageView activty_mine_my_collect_back;//返回按钮
    private LinearLayout activity_mine_my_collect_Empty;//空时显示图片

    private MyColectAdapter adapter;
    //stringRequest
    private StringRequest myCollectRequest;
    private RequestQueue requestQueue;
    private String loginToken;//用户登陆令牌
    /**
     * Handed to MyColectAdapter by reference. This activity only appends to it, so the adapter
     * sees new rows after notifyDataSetChanged without being rebuilt.
     */
    private List<MyCollectBean.PageModelBean.RecordListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_collect);
        // Order matters: initView reads requestQueue and myCollectRequest, and both are null until
        // initRequest has run.
        initRequest();
        initView();
    }

    private void initRequest() {
        //获取登陆令牌
        loginToken = InitLoginToken.getLoginToken(this);
        requestQueue = Volley.newRequestQueue(this);
        String myCollectUrl = AllUrl.ip + "myCollection.action";
        myCollectRequest = new StringRequest(Request.Method.POST,myCollectUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: +我的收藏"+response);
                Gson gson = new Gson();
                MyCollectBean myCollectBean = gson.fromJson(response,MyCollectBean.class);
                // Any return code other than 0 is treated as needing a login. The user is prompted
                // and sent to LoginActivity, and nothing is added to the list.
                if (myCollectBean.getMessage().getReturnCode()!=0){
                    Toast.makeText(MineMyCollectActivity.this, "请先登陆", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MineMyCollectActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    // Appends rather than replacing the field, so the reference the adapter holds
                    // stays the one being filled.
                    list.addAll(myCollectBean.getPageModel().getRecordList());
                    initListView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> myCollectMap = new HashMap<>();
                myCollectMap.put("loginToken",loginToken);
                // The page is fixed at 1, and this class requests no other page.
                myCollectMap.put("pageNo","1");
                return myCollectMap;
            }
        };
    }


    private void initView() {
        activity_mine_my_collect_listView = (PullToRefreshListView) findViewById(R.id.activity_mine_my_collect_listView);
        activity_mine_my_collect_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        activty_mine_my_collect_back = (ImageView) findViewById(R.id.activty_mine_my_collect_back);
        activity_mine_my_collect_Empty = (LinearLayout) findViewById(R.id.activity_mine_my_collect_Empty);
        // While the list is empty, the pull-to-refresh view shows this layout instead of rows.
        // That covers both the wait before the first response and an empty collection.
        activity_mine_my_collect_listView.setEmptyView(activity_mine_my_collect_Empty);
        adapter = new MyColectAdapter(list,MineMyCollectActivity.this,requestQueue);
        activity_mine_my_collect_listView.setAdapter(adapter);
        // Sent only after the adapter is attached, so the response callback always has an adapter
        // to notify.
        requestQueue.add(myCollectRequest);
        initLisener();
    }

    private void initListView() {
        adapter.notifyDataSetChanged();
    }


    /**
     * 界面监听器
     */
    private void initLisener() {
        activty_mine_my_collect_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineMyCollectActivity.this.finish();
            }
        });

    }
}
