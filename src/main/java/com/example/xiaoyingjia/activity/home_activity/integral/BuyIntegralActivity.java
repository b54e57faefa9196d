/*
 * Shows a paged list of point packages that loads more as the user pulls up, and lets the user pay
 * for one package. A single Volley POST request is built once and queued again for every load. Its
 * parameters are read at send time, so the shared pageNo decides which page comes back. Each reply
 * either appends records to the list the adapter holds or rolls pageNo back. Tapping a package
 * makes the adapter call back with its sale id, which opens the payment selector. A finished
 * payment callback, or any return to the screen after the first, clears the list and reloads from
 * page 1.
 */
package com.example.xiaoyingjia.activity.home_activity.integral;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.integral.ShowBuyIntegralBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.intergral.BuyIntegralListViewAdapter;
import com.example.xiaoyingjia.interface_quote.BuyIntergralInterface;
import com.example.xiaoyingjia.interface_quote.PublicCallBack;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.pay.PublicPayToolToUserAllPay;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此Activity是购买积分界面
 */
public class BuyIntegralActivity extends AppCompatActivity {
    //显示购买积分的listview
    private PullToRefreshListView home_integral_buyintegral_Activity_listView;
    /**
     * Backing list shared with the adapter by reference. Replies append to it and reloads clear
     * it, and then the adapter is told to redraw.
     */
    private List<ShowBuyIntegralBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private RelativeLayout home_integral_buyintegral_Activity_Selectorpay;
    private ImageView home_integral_buyintegral_Activity_close;
    private ImageView activity_buy_integral_back;
    private LinearLayout buy_integral_payMethod_select;
    private ImageView buy_integral_weixin_icon;
    private ImageView buy_integral_alipay_icon;
    private ImageView buy_integral_shangqianke_icon;
    private ImageView home_integral_buyintegral_Activity_ensure;
    private RequestQueue requestQueue;
    private String loginToken;
    private StringRequest buyIntegralRequest;
    private BuyIntegralListViewAdapter adapter;
    /**
     * Sale id of the package last picked in the list. MyBuyCallBack sets it and pay() sends it.
     */
    private int saleId;
    private MyBuyCallBack myBuyCallBack;
    /**
     * Payment method returned by the pay helper on each confirm tap. The value 4 is handled as no
     * choice made.
     */
    private int payMethod=4;
    /**
     * Reused for every send of the list request. Its two keys are overwritten each time, so it
     * only holds the current page and token.
     */
    private Map<String, String> buyIntegralMap = new HashMap<>();
    private FrameLayout buy_integral_tologin;
    private ShowBuyIntegralBean showBuyIntegralBean;
    /**
     * Page to request next. It is raised before a pull-up load and lowered again on any failure,
     * so a failed page is asked for again. For example, from 2 a failed pull returns it to 1, and
     * the next pull asks for 2 once more.
     */
    private int pageNo = 1;
    /**
     * Stays 0 until the first onResume has run; after that, every resume reloads the list.
     */
    private int frist = 0;
    private boolean isFristOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_integral);
        // Builds the request, whose listeners use the views bound next. initAfterView then queues
        // it.
        initRequest();
        initView();
        initAfterView();
        initListener();
    }

    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        loginToken = InitLoginToken.getLoginToken(this);
        String buyIntegralUrl = AllUrl.ip + "showScores.action";
        // One request object serves every page, and the listeners below handle all of them.
        buyIntegralRequest = new StringRequest(Request.Method.POST, buyIntegralUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: +购买积分" + response);
                Gson gson = new Gson();
                showBuyIntegralBean = gson.fromJson(response, ShowBuyIntegralBean.class);
                // Return code 5 shows the login overlay instead of the list, any other non-zero
                // code shows the server message, and only 0 hides the overlay and appends the page.
                if (showBuyIntegralBean.getMessage().getReturnCode() == 5) {
                    buy_integral_tologin.setVisibility(View.VISIBLE);
                    // Even the first load is rolled back here, so pageNo goes from 1 to 0 and the
                    // next pull-up asks for page 1 again.
                    pageNo--;
                    home_integral_buyintegral_Activity_listView.onRefreshComplete();
                } else if (showBuyIntegralBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(BuyIntegralActivity.this, showBuyIntegralBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                    pageNo--;
                    home_integral_buyintegral_Activity_listView.onRefreshComplete();
                } else {
                    buy_integral_tologin.setVisibility(View.GONE);
                    initAdapter();
                    home_integral_buyintegral_Activity_listView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server failure the page is rolled back and the pull indicator
                // stopped, with no message shown.
                pageNo--;
                home_integral_buyintegral_Activity_listView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Runs when Volley sends the request, not when it was built. Each queued send
                // therefore carries the current pageNo and the token, which onResume may have
                // refreshed.
                buyIntegralMap.put("pageNo", "" + pageNo);
                buyIntegralMap.put("loginToken", loginToken);
                return buyIntegralMap;
            }
        };
    }

    private void initView() {
        home_integral_buyintegral_Activity_listView = (PullToRefreshListView) findViewById(R.id.home_integral_buyintegral_Activity_listView);
        home_integral_buyintegral_Activity_Selectorpay = (RelativeLayout) findViewById(R.id.home_integral_buyintegral_Activity_Selectorpay);
        home_integral_buyintegral_Activity_close = (ImageView) findViewById(R.id.home_integral_buyintegral_Activity_close);
        activity_buy_integral_back = (ImageView) findViewById(R.id.activity_buy_integral_back);
        buy_integral_payMethod_select = (LinearLayout) findViewById(R.id.buy_integral_payMethod_select);
        buy_integral_weixin_icon = (ImageView) findViewById(R.id.buy_integral_weixin_icon);
        buy_integral_alipay_icon = (ImageView) findViewById(R.id.buy_integral_alipay_icon);
        buy_integral_shangqianke_icon = (ImageView) findViewById(R.id.buy_integral_shangqianke_icon);
        home_integral_buyintegral_Activity_ensure = (ImageView) findViewById(R.id.home_integral_buyintegral_Activity_ensure);
        // Only pulling up at the end of the list fires onRefresh, which loads the next page. There
        // is no pull-down reload.
        home_integral_buyintegral_Activity_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        buy_integral_tologin = (FrameLayout) findViewById(R.id.buy_integral_tologin);
        // Stays hidden until a reply arrives with return code 5.
        buy_integral_tologin.setVisibility(View.GONE);

        myBuyCallBack=new MyBuyCallBack();
        // The adapter gets the shared list and the callback it uses to report a picked sale id.
        adapter = new BuyIntegralListViewAdapter(list, this,myBuyCallBack);
        home_integral_buyintegral_Activity_listView.setAdapter(adapter);
    }

    private void initAfterView() {
        requestQueue.add(buyIntegralRequest);

    }

    private void initAdapter() {

        try {
            // When the page model or its record list is missing, this call throws. The catch then
            // shows a no-more toast and lowers pageNo, so the same page is asked for again on the
            // next pull.
            list.addAll(showBuyIntegralBean.getPageModel().getRecordList());
        } catch (Exception e) {
            Toast.makeText(this, "没有了", Toast.LENGTH_SHORT).show();
            Log.i("TAG", "initAdapter: 已加载完");
            pageNo--;
        }
        // Runs in both cases, so the list redraws with whatever was appended.
        adapter.notifyDataSetChanged();
    }


    private void initListener() {
        activity_buy_integral_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        home_integral_buyintegral_Activity_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the selector. saleId and payMethod keep their values until
                // the next pick.
                home_integral_buyintegral_Activity_Selectorpay.setVisibility(View.GONE);
            }
        });
        // The pay helper gets the option layout and the confirm button here once, and again on
        // each confirm tap to read the chosen method.
        PublicPayToolToUserAllPay.selectorPayLayout(buy_integral_payMethod_select, home_integral_buyintegral_Activity_ensure);
        home_integral_buyintegral_Activity_ensure.setEnabled(false);
        home_integral_buyintegral_Activity_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The method is read at tap time. The value 4 only shows a hint, and nothing is
                // paid.
                payMethod=PublicPayToolToUserAllPay.selectorPayLayout(buy_integral_payMethod_select, home_integral_buyintegral_Activity_ensure);
                if(payMethod==4){
                    Toast.makeText(BuyIntegralActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }else{
                    pay();
                }
            }
        });

        home_integral_buyintegral_Activity_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before queuing. The response or error listener lowers it again if this
                // page fails.
                pageNo += 1;
                Log.i("TAG", "onRefresh: 刷新");
                requestQueue.add(buyIntegralRequest);
            }
        });

    }
    private void pay() {
        home_integral_buyintegral_Activity_Selectorpay.setVisibility(View.GONE);
        Map<String,String> map = new HashMap<>();
        map.put("loginToken",loginToken);
        // saleId comes from the last MyBuyCallBack. The three action names are passed together
        // with payMethod to the shared pay helper.
        map.put("saleId",""+saleId);
        PublicPayToolToUserAllPay.payMoney(requestQueue,"wxpayScore.action","alipayScore.action","cashpayScore.action",
                payMethod,
                map,this,
                new PublicCallBack() {
                    @Override
                    public void CallBack() {
                        // When the helper calls back, the list is emptied and reloaded from page
                        // 1, so earlier pages are not appended twice.
                        list.clear();
                        pageNo=1;
                        initAfterView();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which already queued a load, so only later resumes
        // reload. Without this check, page 1 would load twice on opening.
        if (frist == 1) {
            // The token is read again, so a login made elsewhere is sent with the reload.
            loginToken = InitLoginToken.getLoginToken(this);
            list.clear();
            pageNo = 1;
            initAfterView();
        } else {
            frist = 1;
        }
    }


    /**
     * Hook the adapter calls for a picked package. It shows the payment selector and keeps the
     * sale id for pay().
     */
    private class MyBuyCallBack implements BuyIntergralInterface {

        @Override
        public void callBack(int sId) {
            home_integral_buyintegral_Activity_Selectorpay.setVisibility(View.VISIBLE);
            saleId = sId;
        }
    }
}
