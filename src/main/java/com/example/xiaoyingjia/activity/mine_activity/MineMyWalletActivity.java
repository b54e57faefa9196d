/*
 * Shows the wallet balance, the remaining points and a paged list of wallet records. Views and
 * listeners are set up once in onCreate. Every onResume resets pageNo to 1 and builds and sends a
 * fresh POST request, and each pull-up refresh increments pageNo and re-sends the latest request.
 * A successful response fills the two text views and either replaces (page 1) or extends (later
 * pages) list_map, which the adapter displays. Return code 5 opens LoginActivity and closes this
 * page. Any other nonzero code shows a toast and opens LoginActivity but keeps the page open. The
 * last parsed MyWalletBean is kept for the recharge button.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.example.xiaoyingjia.Bean.MineBean.MyWalletBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.adapter.Mine_Adapter.Mywallet_ListviewAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的钱包页面
public class MineMyWalletActivity extends AppCompatActivity {
    private TextView activity_mine_my_wallet_balance;//钱包可用余额
    /**
     * Filled from the wallet's point value.
     */
    private TextView activity_mine_my_wallet_residue;//剩余红包
    private TextView mine_my_wallet_recharge_button;//充值
    private ImageView activity_mine_my_wallet_back;//返回按钮
    private LinearLayout activity_mine_my_wallet_Empty;//null时刻显示
    private PullToRefreshListView activity_mine_mywallet_listview;//记录listview
    private Mywallet_ListviewAdapter adapter;//adapter
    private StringRequest wallRequest;
    private RequestQueue requestQueue;
    private String loginToken;//用户登陆令牌
    /**
     * Shared with the adapter by reference. initAdapter clears it only when pageNo is 1 and
     * otherwise appends to it.
     */
    private List<MyWalletBean.PageModelBean.RecordListBean> list_map = new ArrayList<>();//创建数据集合
    /**
     * Reused for every send. getParams overwrites the same three keys each time, so the map never
     * holds more than those three entries.
     */
    private Map<String, String> myWallet_map = new HashMap<>();//网络请求携带参数
    /**
     * Current page number. It is read when Volley builds the request body, not when the request
     * object is created.
     */
    private int pageNo = 1;
    /**
     * The last parsed response. It stays null until the first response arrives, which is why the
     * recharge click checks it.
     */
    private MyWalletBean myWalletBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_wallet);
        //获取登陆令牌
        loginToken = InitLoginToken.getLoginToken(this);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        activity_mine_my_wallet_balance = (TextView) findViewById(R.id.activity_mine_my_wallet_balance);
        activity_mine_my_wallet_residue = (TextView) findViewById(R.id.activity_mine_my_wallet_residue);
        activity_mine_mywallet_listview = (PullToRefreshListView) findViewById(R.id.activity_mine_mywallet_listview);
        // Only pulling from the bottom triggers a refresh, and here a refresh means loading the
        // next page.
        activity_mine_mywallet_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new Mywallet_ListviewAdapter(list_map,this);
        activity_mine_mywallet_listview.setAdapter(adapter);//设置适配器
        activity_mine_my_wallet_Empty = (LinearLayout)findViewById(R.id.activity_mine_my_wallet_Empty);
        //设置空布局
        activity_mine_mywallet_listview.setEmptyView(activity_mine_my_wallet_Empty);
        mine_my_wallet_recharge_button = (TextView) findViewById(R.id.mine_my_wallet_recharge_button);
        activity_mine_my_wallet_back = (ImageView) findViewById(R.id.activity_mine_my_wallet_back);
        initListener();
    }

    /**
     * The queue is made once; a new request is built each time and sent at once, so data
     * reloads whenever the page returns to the foreground.
     */
    private void initRequest() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String url = AllUrl.ip + "myWallet.action";
        wallRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("reponse", "onResponse:获取钱包数据 "+response);
                Gson gson = new Gson();
                myWalletBean = gson.fromJson(response, MyWalletBean.class);
                // Code 5 is handled apart from other failures. It skips the toast and also
                // finishes this page, so returning from login does not land back here.
                if (myWalletBean.getMessage().getReturnCode()==5){
                    Intent intent = new Intent(MineMyWalletActivity.this,LoginActivity.class);
                    startActivity(intent);
                    MineMyWalletActivity.this.finish();
                }else if (myWalletBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(MineMyWalletActivity.this, "查询失败，请先登陆", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MineMyWalletActivity.this,LoginActivity.class);
                    startActivity(intent);
                } else {
                    initViewData();
                    //停止刷新
                    activity_mine_mywallet_listview.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity_mine_mywallet_listview.onRefreshComplete();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                myWallet_map.put("pageNo", ""+pageNo);
                // Each page asks for 10 records.
                myWallet_map.put("pageSize","10");
                myWallet_map.put("loginToken",loginToken);
                return myWallet_map;
            }
        };
        requestQueue.add(wallRequest);
    }

    /**
     * 监听器
     */
    private void initListener() {
        mine_my_wallet_recharge_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap until a code-0 response is held, so getUser and getWallet are
                // read only from a successful response.
                if (myWalletBean == null || myWalletBean.getMessage().getReturnCode() != 0) {
                    return;
                }
                Intent intent = new Intent(MineMyWalletActivity.this,RechargeActivity.class);
                Bundle bundle = new Bundle();
                // Both values travel as strings. The empty-string prefix turns a number or null
                // into its text form, for example a balance of 12.5 becomes "12.5" and null
                // becomes "null".
                bundle.putString("phoneNum", ""+myWalletBean.getUser().getPhoneNum());
                bundle.putString("balance", ""+myWalletBean.getWallet().getBalance());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        activity_mine_my_wallet_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineMyWalletActivity.this.finish();
            }
        });

        activity_mine_mywallet_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-adds the same request object rather than building a new one. Because
                // getParams runs at send time, the request picks up the new page. Example: after
                // onResume pageNo is 1, one pull makes it 2, and initAdapter then appends because
                // pageNo is no longer 1.
                pageNo += 1;
                requestQueue.add(wallRequest);
            }
        });
    }

    /**
     * 获取网络请求数据，并且控件显示
     */
    private void initViewData() {
        // Any exception here, such as one from a null wallet, is swallowed so that initAdapter
        // still runs.
        try {
            //将数据设置给TextView
            activity_mine_my_wallet_balance.setText(""+myWalletBean.getWallet().getBalance());
            activity_mine_my_wallet_residue.setText(""+myWalletBean.getWallet().getPoint());
        } catch (Exception e) {
        }
        initAdapter();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // Exceptions, such as one from a missing page model, are swallowed. If one occurs after
        // the page-1 clear, the list stays empty and the adapter is not notified.
        try {
            //将数据添加进去实体类集合，第一页换掉原有的记录
            if (pageNo == 1) {
                list_map.clear();
            }
            list_map.addAll(myWalletBean.getPageModel().getRecordList());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到前台从第一页重新加载，免得同一页的记录追加两遍
        pageNo = 1;
        // Builds a new request object each time and assigns it to wallRequest, so later pull-ups
        // re-send this latest one.
        initRequest();
    }
}
