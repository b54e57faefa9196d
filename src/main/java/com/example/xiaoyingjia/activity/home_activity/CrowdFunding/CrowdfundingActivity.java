/*
 * Shows a paged list of either crowdfunding projects or study packages, switched by two tabs, with
 * pull-up loading of further pages, a category filter and a payment panel for list items.
 * initRequest builds three Volley POST requests whose getParams read pageNo and city only when
 * each request is sent; their listeners parse the JSON with Gson into a bean and call initAdapter,
 * which fills the tab's list and installs a new adapter. initEnable switches tabs: it resets
 * pageNo to 1, queues that tab's list request, rebinds the pull listener and prepares a fresh
 * selector fragment and filter URL. A filter choice arrives through
 * selectorCrowdingFundingCallBack, which rebuilds the requests first because the filtered
 * request's URL is fixed when it is built. Adapters report a chosen item to CallBackPay, which
 * opens the payment panel and sends the payment.
 */
package com.example.xiaoyingjia.activity.home_activity.CrowdFunding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean.CrowdFundingStudysListBean;
import com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean.CrowdfBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.CrowdFundingAdapterManager.CrowdFundingStudysListAdapter;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.CrowdFundingAdapterManager.CrowdfundingCenterListViewAdapter;
import com.example.xiaoyingjia.fragment.homeManager_Fragment.CrowdingFunding.CrowdingFundingSelectorFragment;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.PopupwindowTool;
import com.example.xiaoyingjia.toolClass.pay.PayCallBack;
import com.example.xiaoyingjia.toolClass.pay.PublicPayToolToUserAllPay;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one list per tab, the crowdfunding list at tab index 0 and the study list at index 2, and
 * shares pageNo, city and the three requests between all listeners.
 */
public class CrowdfundingActivity extends AppCompatActivity {


//    数据源
    private List<CrowdfBean.PageModelBean.RecordListBean> list_crowd = new ArrayList<>();
    private List<CrowdFundingStudysListBean.PageModelBean.RecordListBean> list_studys = new ArrayList<>();

    private LinearLayout crowdfunding_type;
    private RequestQueue requestQueue;
    private StringRequest showCrowdfRequest;
    private StringRequest showStudysRequest;
    private PullToRefreshListView activity_crowdfunding_study_listView;
    private CrowdfBean crowdfBean;
    private CrowdFundingStudysListBean crowdFundingStudysListBean;
    private String loginToken;
    private ImageView activity_crowdfunding_study_back;
    private RelativeLayout crowdfunding_studys_Selectorpay;
    private ImageView crowdfunding_studys_Selectorpay_close;
    private ImageView crowdfunding_studys_Selectorpay_ensure;
    private LinearLayout crowdfunding_studys_payMethod;
    /**
     * Overwritten with the return value of PublicPayToolToUserAllPay.selectorPayLayout each time
     * the pay button is pressed, so the initial 4 is only used if nothing reads it before then.
     */
    private int payMethod = 4;
    private SharedPreferences sharedPreferences;
    private String city;
    private RelativeLayout crowdfunding_selector_all_layout;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private LinearLayout crowdfunding_selector_layout;
    private CrowdingFundingSelectorFragment crowdingFundingSelectorFragment;
    private ImageView activity_crowdfunding_selector_icon;
    /**
     * Read nowhere here; the active tab is held in state instead.
     */
    private int type = 0;
//    当前点击的项
    private int state;
//    选择器选择跳转的URl
    private String crowdFundingTypeDetailsUrl = "";
//    选择器传递携带的参数
    private StringRequest crowdFundingTypeDetailsRequest;
    private Map<String,String> crowdFundingTypeDetailsMap;
//    判断是否是众筹
    private String CrowdFundingType = "";
//    页数
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initRequest must run before initView, because initView queues
        // showCrowdfRequest, and initView must run before initEnable and initListener, which use
        // the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_study);
        initRequest();
        initView();
        initEnable(0);
        initListener();
    }


    /**
     * Called again on filter selection and after payment method 2, so each call replaces all three
     * request objects and re-reads the login token.
     */
    private void initRequest() {
        //        显示众筹的请求
        String showCrowdfUrl = AllUrl.ip + "showCrowdf.action";
//        获取登录信息
        loginToken = InitLoginToken.getLoginToken(this);

        // The queue is created once and reused on later calls, so rebuilt requests share it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        showCrowdfRequest = new StringRequest(Request.Method.POST,
                showCrowdfUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:众筹学习列表" + response);
                Gson gson = new Gson();
                crowdfBean = gson.fromJson(response, CrowdfBean.class);
//                判断显示众筹是否成功
                if (crowdfBean.getMsg().getReturnCode() == 0) {
                    initAdapter(0);

//                    停止下拉刷新的方法
                    activity_crowdfunding_study_listView.onRefreshComplete();
                }else {
                    Toast.makeText(CrowdfundingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    pageNo--;
                    activity_crowdfunding_study_listView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
//                停止下拉刷新的方法
                pageNo--;
                activity_crowdfunding_study_listView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> showCrowdfMap = new HashMap<>();
                showCrowdfMap.put("pageNo", "" + pageNo);
                showCrowdfMap.put("pageSize", "10");
                // city is read when the request is sent, so the value set later in initView is the
                // one posted even though this request is built before it.
                showCrowdfMap.put("city", city);
                return showCrowdfMap;
            }
        };
        String showStudysUrl = AllUrl.ip + "showStudys.action";
//        显示学习请求
        showStudysRequest = new StringRequest(Request.Method.POST, showStudysUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: 主页学习套餐" + response);
                        Gson gson = new Gson();
                        crowdFundingStudysListBean = gson.fromJson(response, CrowdFundingStudysListBean.class);
                        // Unlike the crowdfunding list, the failure toast shows the server's own
                        // message from the bean.
                        if (crowdFundingStudysListBean.getMsg().getReturnCode() != 0) {
                            Toast.makeText(CrowdfundingActivity.this, crowdFundingStudysListBean.getMsg().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                            pageNo--;
                            activity_crowdfunding_study_listView.onRefreshComplete();
                        } else {
                            initAdapter(2);
//                    停止下拉刷新的方法
                            activity_crowdfunding_study_listView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
//                停止下拉刷新的方法
                pageNo--;
                activity_crowdfunding_study_listView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
//                封装为POST请求
                Map<String, String> showStudysMap = new HashMap<>();
                showStudysMap.put("pageNo", "" + pageNo);
                showStudysMap.put("pageSize", "10");
                showStudysMap.put("city", city);
                return showStudysMap;
            }
        };

//        经过筛选众筹或者学习的请求数据
        crowdFundingTypeDetailsRequest = new StringRequest(Request.Method.POST,
                AllUrl.ip + crowdFundingTypeDetailsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: ");
                        Log.i("TAG", "onResponse: 经过筛选的众筹、学习套餐Bean" + response);
                        Gson gson = new Gson();
                        // Parsing follows the active tab: with "zc" a failed return code toasts
                        // and returns early, otherwise initAdapter(0) refreshes the crowdfunding
                        // list; study responses go through the same steps with initAdapter(2).
                        if (CrowdFundingType.equals("zc")) {
                            crowdfBean = gson.fromJson(response, CrowdfBean.class);
//                判断显示众筹是否成功
                            if (crowdfBean.getMsg().getReturnCode() != 0) {
                                Toast.makeText(CrowdfundingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                                pageNo--;
                                activity_crowdfunding_study_listView.onRefreshComplete();
                                return;
                            }
                            initAdapter(0);
                        } else {
                            crowdFundingStudysListBean = gson.fromJson(response, CrowdFundingStudysListBean.class);
                            if (crowdFundingStudysListBean.getMsg().getReturnCode() != 0) {
                                Toast.makeText(CrowdfundingActivity.this, crowdFundingStudysListBean.getMsg().getMsg(),
                                        Toast.LENGTH_SHORT).show();
                                pageNo--;
                                activity_crowdfunding_study_listView.onRefreshComplete();
                                return;
                            }
                            initAdapter(2);
                        }
//                    停止下拉刷新的方法
                        activity_crowdfunding_study_listView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
//                停止下拉刷新的方法
                pageNo--;
                activity_crowdfunding_study_listView.onRefreshComplete();
            }
        }) {
            // The map is created only in selectorCrowdingFundingCallBack, so this request must be
            // queued only after that method has filled it; queuing it earlier would throw on a
            // null map. pageNo is read at send time as for the other lists, and city overwrites
            // any "city" key the selector passed.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
//                添加上页数属性
                crowdFundingTypeDetailsMap.put("pageNo",""+pageNo);
                crowdFundingTypeDetailsMap.put("city",city);
                return crowdFundingTypeDetailsMap;
            }
        };


    }

    /**
     * The list uses PULL_FROM_END, so only pulling up past the last row triggers the refresh
     * listener, which initEnable and the filter callback use to load the next page.
     */
    private void initView() {
        activity_crowdfunding_study_listView = (PullToRefreshListView) findViewById(R.id.activity_crowdfunding_study_listView);
        activity_crowdfunding_study_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
//        返回按钮
        activity_crowdfunding_study_back = (ImageView)findViewById(R.id.activity_crowdfunding_study_back);
//        选择支付方式的整体布局
        crowdfunding_studys_Selectorpay = (RelativeLayout) findViewById(R.id.crowdfunding_studys_Selectorpay);
//        选择支付方式的关闭按钮
        crowdfunding_studys_Selectorpay_close = (ImageView) findViewById(R.id.crowdfunding_studys_Selectorpay_close);
//        选择支付方式的确定支付按钮
        crowdfunding_studys_Selectorpay_ensure = (ImageView) findViewById(R.id.crowdfunding_studys_Selectorpay_ensure);
//        选择哪种支付方式的布局
        crowdfunding_studys_payMethod = (LinearLayout) findViewById(R.id.crowdfunding_studys_payMethod);
//        布局，单击上面的时候设置每个子类的父控件可用
        crowdfunding_type = (LinearLayout) findViewById(R.id.crowdfunding_type);
        // The confirm-payment button starts disabled.
        crowdfunding_studys_Selectorpay_ensure.setEnabled(false);

        // The city saved under "city" in the "location" preferences is sent with every list
        // request; when absent it is the empty string.
        sharedPreferences = getSharedPreferences("location", Context.MODE_APPEND);
//        拿到当前城市
        city = sharedPreferences.getString("city", "");

        crowdfunding_selector_all_layout = (RelativeLayout) findViewById(R.id.crowdfunding_selector_all_layout);
//        点击的时候加载Fragment
        crowdfunding_selector_layout = (LinearLayout) findViewById(R.id.crowdfunding_selector_layout);
        activity_crowdfunding_selector_icon = (ImageView) findViewById(R.id.activity_crowdfunding_selector_icon);
        // Sets up the selector for the crowdfunding tab; initEnable replaces this fragment and its
        // arguments on every tab change.
        crowdingFundingSelectorFragment = new CrowdingFundingSelectorFragment();
//        提交请求
        requestQueue.add(showCrowdfRequest);

        Bundle bundle = new Bundle();
        bundle.putString("crowdfundingType","queryClassifyzc.action");
        bundle.putString("city",city);
        // Set after initRequest has built the filtered request, so it only takes effect when
        // initRequest next runs, as in selectorCrowdingFundingCallBack.
        crowdFundingTypeDetailsUrl = "shoCrowdfByfl.action";
        crowdingFundingSelectorFragment.setArguments(bundle);
        Log.i("TAG", "initView: 我的众筹"+ city);
    }

    private void initListener() {

//        返回的监听事件
        activity_crowdfunding_study_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

//        点击切换众筹和学习
        for (int i = 0; i < crowdfunding_type.getChildCount(); i++) {
//            如果不是中间的黑线，则设置监听
            if (i == 1) {
                continue;
            }
            LinearLayout sw = (LinearLayout) crowdfunding_type.getChildAt(i);
//            设置一个tag属性
            sw.setTag(i);
            sw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: tapping the second tab gives tag 2, so initEnable(2) resets pageNo
                    // to 1 and queues the study request, and initAdapter(2) at once shows the
                    // records of the last study response; the queued response then replaces them.
                    // If no study response has arrived yet the bean is null and initAdapter only
                    // logs the exception.
                    state = (int) sw.getTag();
                    initEnable(state);
                    initAdapter(state);
                }
            });
        }

//        单击选择器，加载fragment
        activity_crowdfunding_selector_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the grey overlay and puts the current selector fragment into its
                // container; because initEnable makes a new fragment per tab, the selector always
                // carries the active tab's arguments.
                crowdfunding_selector_all_layout.setVisibility(View.VISIBLE);
                fragmentManager = getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.crowdfunding_selector_layout,crowdingFundingSelectorFragment);
                transaction.commit();
            }
        });
//        单击界面的其它地方关闭选择器
        crowdfunding_selector_all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                                点击灰色部分，直接弹出
                crowdfunding_selector_all_layout.setVisibility(View.GONE);
            }
        });

//        单击上面部分不消失
        crowdfunding_selector_layout.setOnClickListener(new View.OnClickListener() {
            // An empty listener that consumes taps inside the selector, so they don't reach the
            // overlay behind it and close it.
            @Override
            public void onClick(View v) {

            }
        });


//        选择哪种支付方式
        PublicPayToolToUserAllPay.selectorPayLayout(crowdfunding_studys_payMethod,crowdfunding_studys_Selectorpay_ensure);
    }




    /**
     *
     * @param state 判断当前点击的是studys还是crowd 0是crowd 2是studys
     */
    private void initAdapter(int state) {
        // One callback instance is shared by all rows of the new adapter and opens the payment
        // panel for whichever item is chosen.
        CallBackPay callBackPay = new CallBackPay();
//        如果失败，就不会有适配器刷新，这里就不谈到失败的时候
        try {
            if (state == 0){
                // Page 1 clears the list first; example: after three successful pulls pageNo is 4
                // and the list holds pages 1 to 4 appended in order.
                if (pageNo == 1){
                    list_crowd.clear();
                }
                // Results are appended unless this is the first page, so pull-to-load-more grows
                // the list. A filtered request resets pageNo to 1, so its results replace the list.
                list_crowd.addAll(crowdfBean.getPageModel().getRecordList());
                CrowdfundingCenterListViewAdapter crowdfundingCenterListViewAdapter = new CrowdfundingCenterListViewAdapter(
                        list_crowd,
                        CrowdfundingActivity.this,
                        callBackPay);
                activity_crowdfunding_study_listView.setAdapter(crowdfundingCenterListViewAdapter);
            }else if (state == 2){
                // Same page-1 reset as the crowdfunding branch, applied to the study list.
                if (pageNo == 1){
                    list_studys.clear();
                }
                list_studys.addAll(crowdFundingStudysListBean.getPageModel().getRecordList());
                CrowdFundingStudysListAdapter crowdFundingStudysListAdapter = new CrowdFundingStudysListAdapter(
                        list_studys,
                        CrowdfundingActivity.this,
                        callBackPay);
                activity_crowdfunding_study_listView.setAdapter(crowdFundingStudysListAdapter);
            }
        }catch (Exception e){
            Log.i("TAG","initAdapter: 首页众筹数据下载出错"+e);
        }

    }

    /**
     * 初始化，默认让第一个可用
     * @param position 要点击的位置
     */
    public void initEnable(int position){
        // Disables both children of every tab except the divider, then enables the chosen tab's,
        // so exactly one tab looks selected.
        for (int j = 0; j < 3; j++) {
//            不是中间的黑线部分
            if (j == 1) {
                continue;
            }
//                    都设置为不可用，
            ((LinearLayout) crowdfunding_type.getChildAt(j)).getChildAt(1).setEnabled(false);
            ((LinearLayout) crowdfunding_type.getChildAt(j)).getChildAt(0).setEnabled(false);
        }
        ((LinearLayout) crowdfunding_type.getChildAt(position)).getChildAt(1).setEnabled(true);
        ((LinearLayout) crowdfunding_type.getChildAt(position)).getChildAt(0).setEnabled(true);
        // Position 0 is crowdfunding, any other value is treated as the study tab; both branches
        // restart at page 1 and replace the pull listener, dropping any filter listener set by
        // selectorCrowdingFundingCallBack.
        if (position == 0){
            pageNo = 1;
            requestQueue.add(showCrowdfRequest);
//        下拉加载更多的监听事件
            activity_crowdfunding_study_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageNo++;
                    requestQueue.add(showCrowdfRequest);
                }
            });
            // A fresh fragment is needed because its arguments are set before it is attached; the
            // selector endpoint, the "type" tag and the filtered URL all switch to the
            // crowdfunding variants.
            crowdingFundingSelectorFragment = new CrowdingFundingSelectorFragment();
            Bundle bundle = new Bundle();
            bundle.putString("crowdfundingType","queryClassifyzc.action");
            bundle.putString("city",city);
            CrowdFundingType = "zc";
            bundle.putString("type","zc");
            crowdFundingTypeDetailsUrl = "shoCrowdfByfl.action";
            crowdingFundingSelectorFragment.setArguments(bundle);
        }else {
            pageNo = 1;
            requestQueue.add(showStudysRequest);
            //        下拉加载更多的监听事件
            activity_crowdfunding_study_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageNo++;
                    requestQueue.add(showStudysRequest);
                }
            });
            // Mirrors the crowdfunding branch with the study selector endpoint, "xx" type and
            // study filtered URL.
            crowdingFundingSelectorFragment = new CrowdingFundingSelectorFragment();
            Bundle bundle = new Bundle();
            bundle.putString("crowdfundingType","queryClassifyxx.action");
            bundle.putString("city",city);
            CrowdFundingType = "xx";
            bundle.putString("type","xx");
            crowdFundingTypeDetailsUrl = "showStudysByfl.action";
            crowdingFundingSelectorFragment.setArguments(bundle);
        }
    }

    /**
     * Reloads page 1 of the current tab whenever the activity returns to the foreground, clearing
     * any active filter; since onResume also follows onCreate, the first tab is requested again on
     * start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initEnable(state);
    }

    /**
     * 选择器点击选项的回调
     */
    public void selectorCrowdingFundingCallBack(String type,String value) {
        // Rebuilding the requests here picks up the current crowdFundingTypeDetailsUrl and city,
        // which initEnable sets for the active tab.
        initRequest();
//        设置好请求数据
        crowdFundingTypeDetailsMap = new HashMap<>();
        Log.i("TAG", "selectorCrowdingFundingCallBack:type "+type+"value"+value);
        crowdFundingTypeDetailsMap.put(type,value);
        // Filtered results restart at page 1 so initAdapter clears the list, and the new pull
        // listener pages through the filtered endpoint until a tab change or onResume replaces it.
        pageNo = 1;
//        提交请求
        requestQueue.add(crowdFundingTypeDetailsRequest);
//        上拉加载筛选后的下一页
        activity_crowdfunding_study_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                requestQueue.add(crowdFundingTypeDetailsRequest);
            }
        });
//        设置为不可见
        crowdfunding_selector_all_layout.setVisibility(View.GONE);
    }



    /**
     * 点击支付列表中的某一项之后的回调
     */
    private class CallBackPay implements PayCallBack {
        @Override
        public void callBack(String type, String id,
                             Context context, String price) {
            crowdfunding_studys_Selectorpay.setVisibility(View.VISIBLE);
            PopupwindowTool.popupwindowLisener(crowdfunding_studys_Selectorpay,
                    crowdfunding_studys_Selectorpay_close);
            crowdfunding_studys_Selectorpay_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The return value gives the payment method chosen in the panel, which
                    // payMoney uses to pick one of the three endpoints passed below.
                    payMethod = PublicPayToolToUserAllPay.selectorPayLayout(crowdfunding_studys_payMethod,
                            crowdfunding_studys_Selectorpay_ensure);
                    Map<String, String> map = new HashMap<>();
                    // The token is read fresh from the given context at pay time rather than taken
                    // from the one read in initRequest.
                    loginToken = InitLoginToken.getLoginToken(context);
                    map.put("loginToken", loginToken);
                    map.put("price", price);
                    map.put(type, id);
                    //                                            声明wxpayURL，aliPayURL，收银台的URL，支付方式，提交请求的参数
                    PublicPayToolToUserAllPay.payMoney(requestQueue,
                            "wxpayScf.action",
                            "scfAlipay_orderStr.action",
                            "cashpayScf.action",
                            payMethod,
                            map,
                            context);

                    //                                            支付方式为2时重新初始化界面
                    if (payMethod == 2) {
                        initRequest();
                        initView();
                        initEnable(state);
                    }
                    crowdfunding_studys_Selectorpay.setVisibility(View.GONE);
                }
            });
        }
    }


}
