/*
 * Runs a red-packet event screen. onCreate builds four Volley requests once, binds the views,
 * checks for a stored login token, queues the record-list request and then wires the click
 * handlers, so initRequest must run before initView. The record reply is parsed with Gson: return
 * code 0 fills the ListView through a fresh adapter, and any other code shows the server's
 * message. Taps queue the grab, rules and purchase requests. Taps also show or hide overlay panels
 * (winning, no-winning with rules, share, buy-chance) by changing their visibility, and the
 * winning, share and no-winning panels take in taps so they never fall through.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.example.xiaoyingjia.Bean.homeBean.ThunderShowerBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.ThunderShowerListViewAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThunderShowerActivity extends AppCompatActivity {
    /**
     * Filled only in initData, from the preferences file named "login".
     */
    private SharedPreferences loginSharedPreferences;
    /**
     * Sent by thunderRequest's getParams, so it carries whatever initData last stored before the
     * request was built for sending.
     */
    private String loginToken;
    private RequestQueue requestQueue;
    /**
     * Built once in initRequest and added to the queue from initView; the three below are added
     * again on each matching tap.
     */
    private StringRequest thunderRequest;
    private StringRequest activityRuleRequest, getRedRequest, buyRedChanceRequest;
    private ThunderShowerBean thunderShowerBean;
    /**
     * Replaced as a whole by the server's record list on a successful reply, then handed to a new
     * adapter.
     */
    private List<ThunderShowerBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private ListView activity_thunder_shower_listView;
    private ImageView activity_thunder_shower_back;
    private LinearLayout activity_thunder_shower_integral_layout, activity_thunder_shower_money_layout;
    private ImageView activity_thunder_shower_integral_layout_selector, activity_thunder_shower_money_layout_slector, activity_thunder_shower_rob_money;
    private RelativeLayout activity_thunder_shower_winning_layout, activity_thunder_shower_nowinning, activity_thunder_shower_share;
    private ImageView activity_thunder_shower_winning_layout_close, activity_thunder_shower_nowinning_close, activity_thunder_shower_share_close, activity_thunder_shower_buychance_close;
    private TextView activity_thunder_shower_activity_rule, activity_thunder_shower_my_winningInformation;
    /**
     * Buy-chance panel; unlike the other overlays it has no tap-absorbing listener.
     */
    RelativeLayout activity_thunder_shower_buychance;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thunder_shower);
        // Must precede initView, which queues thunderRequest and needs requestQueue to exist.
        initRequest();
        initView();
    }

        private void initRequest() {
            // Only a first value; the login check re-reads the token from preferences before the
            // thunder request is queued, and the grab and purchase requests read it again when
            // they are sent.
            loginToken=InitLoginToken.getLoginToken(this);
            requestQueue = Volley.newRequestQueue(this);
            String thunderUrl = AllUrl.ip + "thunderActive.action";
            String activityRuleUrl = AllUrl.ip + "thunderRule.action";
            String getRedUrl = AllUrl.ip + "thunderGetRed.action";
            String buyRedChanceUrl = AllUrl.ip + "buyRedChange.action";
            //雷阵雨
            thunderRequest = new StringRequest(Request.Method.POST, thunderUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("TAG", "onResponse: 雷阵雨" + response);
                    Gson gson = new Gson();
                    thunderShowerBean = gson.fromJson(response, ThunderShowerBean.class);
                    // A nonzero code leaves list and the ListView as they were. A null msg shows
                    // as the text "null" through the string concatenation.
                    if (thunderShowerBean.getMessage().getReturnCode() != 0) {
                        Toast.makeText(ThunderShowerActivity.this, thunderShowerBean.getMessage().getMsg() + "", Toast.LENGTH_SHORT).show();
                    } else {
                        // Replaces the list reference rather than adding to it, so each success
                        // shows only the latest page.
                        list = thunderShowerBean.getPageModel().getRecordList();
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
                    Map<String, String> thunderMap = new HashMap<String, String>();
                    thunderMap.put("loginToken", loginToken);
                    thunderMap.put("thunderId", "1");
                    thunderMap.put("pageNo", "1");
                    return thunderMap;
                }
            };
            //雷阵雨活动规则
            activityRuleRequest = new StringRequest(Request.Method.GET, activityRuleUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("TAG", "onResponse: 雷阵雨活动规则" + response);
                    // The whole response text goes into the toast, with no parsing.
                    Toast.makeText(ThunderShowerActivity.this, "雷阵雨活动规则" + response, Toast.LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            //雷阵雨—抢红包

                getRedRequest = new StringRequest(Request.Method.POST, getRedUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: 雷阵雨—抢红包" + response);
                        Toast.makeText(ThunderShowerActivity.this, "雷阵雨抢红包" + response, Toast.LENGTH_SHORT).show();
                        Gson gson = new Gson();
                        // Only returnCode 0 opens the winning panel; any other code leaves it
                        // hidden, and the reply is seen only in the toast above.
                        PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                        if (publicReturnCodeBean.getReturnCode() == 0) {
                            activity_thunder_shower_winning_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> getRedMap = new HashMap<String, String>();
                        // The token is read when the grab is sent, so a login made after this
                        // screen opened is used.
                        getRedMap.put("loginToken", InitLoginToken.getLoginToken(ThunderShowerActivity.this));
                        getRedMap.put("thunderId", "1");
                        return getRedMap;
                    }
                };
            //购买抢红包机会
                buyRedChanceRequest = new StringRequest(Request.Method.POST, buyRedChanceUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse:购买抢红包机会 " + response);
                        Toast.makeText(ThunderShowerActivity.this, "购买抢红包机会" + response, Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> buyRedChanceMap = new HashMap<>();
                        buyRedChanceMap.put("loginToken",InitLoginToken.getLoginToken(ThunderShowerActivity.this));
                        // The purchase type is fixed at "1" whichever option is chosen, and only
                        // option one sends it.
                        buyRedChanceMap.put("type","1");
                        return buyRedChanceMap;
                    }
                };
        }

    /**
     * Called from initView before the record request is queued, so it can refresh loginToken from
     * preferences first.
     */
    private void initData() {
        loginSharedPreferences = ThunderShowerActivity.this.getSharedPreferences("login", Context.MODE_APPEND);
        loginToken = loginSharedPreferences.getString("loginToken", null);
        // A null or empty token shows a prompt and opens LoginActivity. This screen is not
        // finished, so initView goes on, queues the record request and wires the listeners anyway.
        if (loginToken == null || loginToken.length() == 0) {
            Toast.makeText(ThunderShowerActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ThunderShowerActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        activity_thunder_shower_listView = (ListView) findViewById(R.id.activity_thunder_shower_listView);
        activity_thunder_shower_back = (ImageView) findViewById(R.id.activity_thunder_shower_back);
        activity_thunder_shower_integral_layout = (LinearLayout) findViewById(R.id.activity_thunder_shower_integral_layout);
        activity_thunder_shower_money_layout = (LinearLayout) findViewById(R.id.activity_thunder_shower_money_layout);
        activity_thunder_shower_integral_layout_selector = (ImageView) findViewById(R.id.activity_thunder_shower_integral_layout_selector);
        activity_thunder_shower_money_layout_slector = (ImageView) findViewById(R.id.activity_thunder_shower_money_layout_slector);
        activity_thunder_shower_rob_money = (ImageView) findViewById(R.id.activity_thunder_shower_rob_money);
        activity_thunder_shower_winning_layout =(RelativeLayout) findViewById(R.id.activity_thunder_shower_winning_layout);
        activity_thunder_shower_winning_layout_close = (ImageView) findViewById(R.id.activity_thunder_shower_winning_layout_close);
        activity_thunder_shower_activity_rule = (TextView) findViewById(R.id.activity_thunder_shower_activity_rule);
        activity_thunder_shower_nowinning = (RelativeLayout) findViewById(R.id.activity_thunder_shower_nowinning);
        activity_thunder_shower_nowinning_close = (ImageView) findViewById(R.id.activity_thunder_shower_nowinning_close);
        activity_thunder_shower_share = (RelativeLayout) findViewById(R.id.activity_thunder_shower_share);
        activity_thunder_shower_share_close = (ImageView) findViewById(R.id.activity_thunder_shower_share_close);
        activity_thunder_shower_buychance = (RelativeLayout) findViewById(R.id.activity_thunder_shower_buychance);
        activity_thunder_shower_my_winningInformation = (TextView) findViewById(R.id.activity_thunder_shower_my_winningInformation);
        activity_thunder_shower_buychance_close = (ImageView) findViewById(R.id.activity_thunder_shower_buychance_close);
        // The record list loads once per creation; there is no reload on resume, so it stays stale
        // after returning from login. The login check runs first, on the main thread.
        initData();
        requestQueue.add(thunderRequest);
        initListener();
    }

    private void initAdapter() {
        // A new adapter is made on each successful reply and set on the ListView, replacing any
        // earlier one.
        ThunderShowerListViewAdapter adapter = new ThunderShowerListViewAdapter(list, this);
        activity_thunder_shower_listView.setAdapter(adapter);
    }

    private void initListener() {
        //抢红包按钮
        activity_thunder_shower_rob_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The winning panel is shown when the server replies that a red packet was won;
                // the reply itself is shown as a toast.
                requestQueue.add(getRedRequest);
            }
        });
        //中奖关闭按钮
        activity_thunder_shower_winning_layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the panel; it sends no request.
                activity_thunder_shower_winning_layout.setVisibility(View.GONE);
            }
        });

        //活动规则
        activity_thunder_shower_activity_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is shown at once, before the rules reply arrives; that reply is shown
                // only as a toast.
                activity_thunder_shower_nowinning.setVisibility(View.VISIBLE);
                requestQueue.add(activityRuleRequest);
            }
        });
        //未中奖关闭按钮
        activity_thunder_shower_nowinning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel does not cancel a rules request that is still pending.
                activity_thunder_shower_nowinning.setVisibility(View.GONE);
            }
        });

        //返回按钮
        activity_thunder_shower_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the screen; queued Volley requests are not cancelled here.
                finish();
            }
        });
        //抢购方式一
        activity_thunder_shower_integral_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase is sent only when this option becomes the chosen one, so tapping it
                // again while chosen buys nothing more.
                if (activity_thunder_shower_integral_layout_selector.isEnabled()) {
                    requestQueue.add(buyRedChanceRequest);
                }
                // These two calls always set the selectors to opposite states, with option one as
                // the chosen one.
                activity_thunder_shower_integral_layout_selector.setEnabled(false);
                activity_thunder_shower_money_layout_slector.setEnabled(true);
            }
        });
        //抢购方式二
        activity_thunder_shower_money_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing option two only swaps the selector states and sends nothing.
                activity_thunder_shower_integral_layout_selector.setEnabled(true);
                activity_thunder_shower_money_layout_slector.setEnabled(false);
            }
        });
        //分享界面关闭按钮
        activity_thunder_shower_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share panel is opened only through share_click, which has no matching close
                // logic besides this button.
                activity_thunder_shower_share.setVisibility(View.GONE);
            }
        });
        //防止中奖界面穿透
        activity_thunder_shower_winning_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //防止分享穿透
        activity_thunder_shower_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //防止未中奖活动规则界面穿透
        activity_thunder_shower_nowinning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //中奖信息界面
        activity_thunder_shower_my_winningInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the buy-chance panel with no request; purchases are made through the
                // option layouts.
                activity_thunder_shower_buychance.setVisibility(View.VISIBLE);
            }
        });
        //中奖信息界面关闭
        activity_thunder_shower_buychance_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel only; the option selector states stay as they were.
                activity_thunder_shower_buychance.setVisibility(View.GONE);
            }
        });

    }

    //显示分享界面
    public void share_click(View view) {
        // Public with a single View parameter, the signature Android needs for a handler named in
        // a layout's onClick attribute. It only shows the share panel.
        activity_thunder_shower_share.setVisibility(View.VISIBLE);
    }
}
