/*
 * Shows the user's red packets in a two-column grid. onCreate prepares a POST request that carries
 * only the login token. It then binds the views, creates the empty-state callback and sends the
 * request. On return code 0, the record list from the response replaces list_wallt and a fresh
 * MyRedPacketAdapter is built over it. Any other code shows the server's message as a toast. The
 * empty layout is not tied to the list directly; it becomes visible only when the adapter invokes
 * the EmptyCallback it is given.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.xiaoyingjia.Bean.MineBean.MineRedWallPackgerBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.Mine_Adapter.MyRedPacketAdapter;
import com.example.xiaoyingjia.interface_quote.PublicCallBack;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的红包页面
public class MineMyRedPacketActivity extends AppCompatActivity {
    private RecyclerView activity_mine_my_red_packet_recyclerView;//我的红包
    private ImageView activity_mine_my_red_packet_back;//返回按钮
    private MyRedPacketAdapter adapter;
    /**
     * Created in initView before the request is sent, so it already exists when initAdapter passes
     * it to the adapter.
     */
    private EmptyCallback emptyCallBack;//空布局回调接口
    private LinearLayout activity_mine_my_red_packet_Empty;//空显示界面
    //stringRequest
    private StringRequest myRedPacketRequest;
    private RequestQueue resquestQueue;
    private String loginToken;//用户登陆令牌
    private MineRedWallPackgerBean mineRedWallPackgerBean;
    /**
     * Starts empty and is replaced by the response's record list on success. The adapter is
     * created only after that assignment, so it always receives the server's list.
     */
    private List<MineRedWallPackgerBean.PageModelBean.RecordListBean> list_wallt = new ArrayList<>();//创建数据集合

    /**
     * oncreate方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_red_packet);
        // initRequest must come first, because initView enqueues myRedPacketRequest and that field
        // is null until initRequest builds it.
        initRequest();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        activity_mine_my_red_packet_recyclerView = (RecyclerView) findViewById(R.id.activity_mine_my_red_packet_recyclerView);
        activity_mine_my_red_packet_back = (ImageView) findViewById(R.id.activity_mine_my_red_packet_back);
        activity_mine_my_red_packet_Empty = (LinearLayout) findViewById(R.id.activity_mine_my_red_packet_Empty);
        emptyCallBack = new EmptyCallback();
        resquestQueue.add(myRedPacketRequest);
        initListener();
    }

    /**
     * 网络请求
     */
    private void initRequest() {
        resquestQueue = Volley.newRequestQueue(MineMyRedPacketActivity.this);
        String myRedPacketUrl = AllUrl.ip + "myRedPacket.action";
        //获取登陆令牌
        loginToken = InitLoginToken.getLoginToken(this);
        myRedPacketRequest = new StringRequest(Request.Method.POST, myRedPacketUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "我的红包+ onResponse: "+response);
                Gson gson = new Gson();
                mineRedWallPackgerBean = gson.fromJson(response, MineRedWallPackgerBean.class);
                // On a nonzero return code the grid is left without an adapter, and the toast
                // shows the msg text from the response.
                if (mineRedWallPackgerBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(MineMyRedPacketActivity.this, mineRedWallPackgerBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // The field is reassigned rather than filled, so the adapter has to be built
                    // after this line. initAdapter does that on each successful response.
                    list_wallt = mineRedWallPackgerBean.getPageModel().getRecordList();
                    initAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> myRedPacketMap = new HashMap<>();
                myRedPacketMap.put("loginToken", loginToken);
                return myRedPacketMap;
            }
        };
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // A span count of 2 lays the packets out two per row, filling row by row: five packets
        // give three rows, with one packet in the last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MineMyRedPacketActivity.this,2);
        activity_mine_my_red_packet_recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MyRedPacketAdapter(list_wallt,MineMyRedPacketActivity.this,emptyCallBack);
        activity_mine_my_red_packet_recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        activity_mine_my_red_packet_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineMyRedPacketActivity.this.finish();
            }
        });
    }

    /**
     * Lets the adapter reveal the empty layout without holding a reference to the activity's
     * views. It only switches the layout to visible and never hides it again.
     */
    private class EmptyCallback implements PublicCallBack{

        @Override
        public void CallBack() {
            activity_mine_my_red_packet_Empty.setVisibility(View.VISIBLE);
        }
    }
}
