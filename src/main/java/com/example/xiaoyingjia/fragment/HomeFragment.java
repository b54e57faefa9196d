/*
 * Builds the home screen: it inflates the layout, wires the three-page banner, the eight module
 * shortcuts and two overlay panels, then loads home data for the located city. Location comes from
 * the AMap client started in initView, and each fix whose city differs from the current one saves
 * it and posts the home request with that city. The home response refills the two recommendation
 * lists, rebuilds their adapters, starts the news ticker and starts a Timer that moves the banner
 * through the Handler. The scan button opens a QR capture screen, and onActivityResult turns a
 * decoded job id plus the login token into the sign-in request. Callbacks rely on fields that
 * onCreateView's setup calls fill in: the found views, requestQueue, stringRequest and
 * signJobRequest.
 */
package com.example.xiaoyingjia.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.HomeBean;
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.Bean.homeBean.ErweimaBean;
import com.example.xiaoyingjia.MainActivity;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingActivity;
import com.example.xiaoyingjia.activity.home_activity.IndentManagerActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.FindPartJobActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.IssuePartJobActivity;
import com.example.xiaoyingjia.activity.home_activity.XiaoYinKuaiXunActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.BuyIntegralActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.IntegralShopActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.Sell_IntegralActivity;
import com.example.xiaoyingjia.activity.mine_activity.RechargeActivity;
import com.example.xiaoyingjia.activity.mine_activity.UserHelpDetailActivity;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.HomeGassYouWantRecyclerViewAdapter;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.HomeLunboViewPagerAdapter;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.HomeRecommendShopListViewAdapter;
import com.example.xiaoyingjia.custom.ListenedScrollView;
import com.example.xiaoyingjia.custom.SsX509TrustManager;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.MyLruCache;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home tab fragment; all of its state lives in instance fields that onCreateView fills, so the
 * view-related fields are valid only after onCreateView has run.
 */
public class HomeFragment extends Fragment {

    /**
     * Root of the inflated home layout; initView looks up every child view from it.
     */
    private View view;
    private PermissionTool permissionTool;
    private List<ImageView> list_iv = new ArrayList<>();
    //轮播图的ViewPager
    private ViewPager home_lunbo_viewPager;
    //轮播图ViewPager的Adapter
    private HomeLunboViewPagerAdapter homeLunboViewPagerAdapter;
    //轮播图小图标视图
    private LinearLayout home_lunbo_icon_layout;

    // 定位城市显示
    private LinearLayout home_location_type1;
    private LinearLayout home_location_type2;

    private List<HomeBean.ShopListBean> list_recommend_shop = new ArrayList<>();
    //显示的购物listView
    private ListView home_fragment_recommend_shop_listView;
    //home界面首页listView的adapter
    private HomeRecommendShopListViewAdapter homeRecommendShopListViewAdapter;

    private ImageView home_buy_integral;
    private ImageView home_sell_integral;
    //购物送积分
    private ImageView home_shopping_integral;

    //气泡
    private RelativeLayout integral_shop;
    private ImageView home_integral_shop_close;

    private ImageView home_parttime_job_search;
    private ImageView home_parttime_job_release;

    //兼职背景
    private RelativeLayout home_partjob_background;
    private ImageView home_partjob_background_close;

    private LinearLayout home_fragment_layout_search_type2;
    private LinearLayout home_fragment_layout_search_type1;

    private ListenedScrollView home_fragment_layout_ScrollView;

    // 定位相关
    private AMapLocationClient mLocationClient;
    private AMapLocationListener mLocationListener;
    private AMapLocationClientOption mLocationOption;


    private List<HomeBean.CfsBean> list_gass_you_want = new ArrayList<>();

    //猜你喜欢
    private RecyclerView home_recyclerView;


    //扫一扫
    private LinearLayout home_Shaoyishao;
    private LinearLayout home_Shaoyishao_type2;
    private MyLruCache myLruCache;
    private RequestQueue requestQueue;

    private VerticalTextview home_xiaoyinkuaixun_tv;

    // 主界面的八个模块
    private LinearLayout home_fragment_module1;
    private LinearLayout home_fragment_module2;

    private Timer timer;  //计时器

    private Timer timer1;

    private MainActivity activity;

    // 服务器返回的数据
    private HomeBean homeBean;

    private StringRequest stringRequest;

    private StringRequest signJobRequest;

    /**
     * Drawables for the three banner pages, indexed by page position; the count of three matches
     * the page loop in initViewPagerAdapterAfterRequest and the upper bound of 2 in the Handler.
     */
    private int[] bitmapArray = new int[]{R.mipmap.pic_banner_clown_two, R.mipmap.pic_banner_three, R.mipmap.pic_banner_clown_new};

    //当前轮播图Item的位置
    private int currentLunboItem = 0;

    private int imageType = 0;

    private List<View> list_lunbo;

    // 当前定位的城市
    private String city = "";


    /**
     * Created on the thread that builds the fragment, so Timer messages sent from a background
     * thread are handled here, where changing the ViewPager page is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    // Cycles the page index 0 → 1 → 2 → 0; for example, when currentLunboItem is 2
                    // it resets to 0 instead of going to 3, which has no page.
                    if (currentLunboItem < 2) {
                        currentLunboItem++;
                        initLunboIcon(currentLunboItem);
                    } else {
                        currentLunboItem = 0;
                        initLunboIcon(currentLunboItem);
                    }
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        view = inflater.inflate(R.layout.home_fragment_layout, null);
        permissionTool = new PermissionTool(getContext());
        // Must run first: every later setup call uses the views that initView finds.
        initView();
        //八个模块的点击事件
        initEightModule();
          // Builds the banner pages from local drawables before any server data arrives, so the
          // banner shows at once.
          initViewPagerAdapterAfterRequest();
        //数据未加载之前就初始化适配器等
        initViewDataBeforRequest();

        //事件的监听
        iniTListener();
        //数据的加载
        initData();

        return view;
    }

    /**
     * Inflates one page per drawable in bitmapArray, tags each page with its index and gives it a
     * click handler, then attaches the adapter and marks dot 0 as current.
     */
    private void initViewPagerAdapterAfterRequest(){
        list_lunbo =new ArrayList<>();
        for (int i=0;i<3;i++){
            View view=LayoutInflater.from(getActivity()).inflate(R.layout.home_lunbo_image_layout,null);
            ImageView imageView= (ImageView) view.findViewById(R.id.home_lunbo_image_layout);
            Bitmap bitmap=BitmapFactory.decodeResource(getResources(),bitmapArray[i]);
            imageView.setImageBitmap(bitmap);
            list_lunbo.add(view);
            // The tag holds the page index, which the click handler reads back to choose which
            // help images to open.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(getContext(), UserHelpDetailActivity.class);
                    Bundle bundle =new Bundle();
                    // Starts empty, so a tag outside 0–2 sends a size of 0 and no image keys.
                    int[] imag=new int[]{};
                    switch ((int)v.getTag()){
                        case 0:{imag=new int[]{R.raw.b};}break;
                        case 1:imag=new int[]{R.raw.f1,R.raw.f2};break;
                        case 2:imag=new int[]{R.raw.a1,R.raw.a2};break;
                    }
                    // The detail screen gets the image count under "size" and each resource id
                    // under its index as a string; for tag 1 the bundle holds size=2, "0"=f1 and
                    // "1"=f2.
                    int size=imag.length;
                    bundle.putInt("size",size);
                    for (int i = 0; i < size; i++) {
                        bundle.putInt("" + i, imag[i]);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        // Keeps one page on each side of the current one alive, which covers all three pages from
        // the middle position.
        home_lunbo_viewPager.setOffscreenPageLimit(1);
        homeLunboViewPagerAdapter=new HomeLunboViewPagerAdapter(list_lunbo);
        home_lunbo_viewPager.setAdapter(homeLunboViewPagerAdapter);
        // A disabled dot is the highlighted one (see initLunboIcon), so this marks page 0 as
        // current at start.
        home_lunbo_icon_layout.getChildAt(0).setEnabled(false);
    }

    /**
     * Builds the list adapters over the still-empty lists so the views have adapters before the
     * home response arrives.
     */
    private void initViewDataBeforRequest() {
        initAdapter();


    }

    private void initData() {
        // The queue is created here; the location callback and the scan result add their prepared
        // requests to it later.
        requestQueue = Volley.newRequestQueue(getActivity());
        SsX509TrustManager.useSystemTrust();
        //线上首页地址
        String url;
        // Home endpoint; the request is only built here and is sent from the location listener
        // once a city is known.
        url=AllUrl.ip + "home.action";

        // POST request whose body is the current city from getParams; the response is parsed into
        // HomeBean and a non-zero return code only shows the server message.
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                homeBean = gson.fromJson(response, HomeBean.class);
                // A return code of 0 means success; any other code shows the server message and
                // leaves the lists, adapters and banner timer as they were.
                if (homeBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(getActivity(), homeBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onResponse:主页 " + response);

                    //猜你喜欢
                    list_gass_you_want.clear();
                    // The field is replaced by the server's list rather than filled in place, so
                    // initAdapter has to run again to bind the new list.
                    list_gass_you_want = homeBean.getCfs();

                    //推荐商家
                    list_recommend_shop.clear();
                    // Same as above for the recommended shops: the field now points to the list
                    // from the response.
                    list_recommend_shop = homeBean.getShopList();

                    // Rebuilds both adapters over the new lists and recalculates the shop list
                    // height.
                    initAdapter();
                    //一开始显示的是列表的顶部
                    home_fragment_layout_ScrollView.setScrollY(0);

                    //小尹快讯
                    ArrayList<String> title = new ArrayList<>();

                    // Collects one headline per news item, in server order, for the vertical
                    // ticker.
                    for (int i = 0; i < homeBean.getNewsList().size(); i++) {
                        title.add(homeBean.getNewsList().get(i).getTitle());
                    }


                    // The colour is read from resources, so this must run while the fragment is
                    // attached.
                    home_xiaoyinkuaixun_tv.setText(12, 5, getResources().getColor(R.color.black333));
                    home_xiaoyinkuaixun_tv.setTextList(title);
                    // Each headline stays for 2500 ms and the change animation lasts 500 ms.
                    home_xiaoyinkuaixun_tv.setTextStillTime(2500);
                    home_xiaoyinkuaixun_tv.setAnimTime(500);
                    home_xiaoyinkuaixun_tv.startAutoScroll();
                    // The position of the clicked headline is passed on as "imageType" to the news
                    // screen.
                    home_xiaoyinkuaixun_tv.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(getActivity(), XiaoYinKuaiXunActivity.class);
                            Bundle bundle = new Bundle();
                            // For example, clicking the second headline sends imageType=1.
                            bundle.putInt("imageType", position);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    //******************轮播图加载完数据后再加载*******************
                    initViewPagerAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parsing failures from Volley are only logged, so the screen keeps
                // its previous data.
                Log.i("Volley_Log", "error+" + error);
            }
        }) {
            // Volley calls this when the request is sent, so the body carries the value of city at
            // that moment, not at build time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Set by the location listener just before it queues this request.
                map.put("city", city);
                return map;
            }
        };

        //首页扫一扫签到
        String signJobUrl = AllUrl.ip + "signJob.action";
        // Sign-in request for a scanned job QR code; success and failure both show the server's
        // message.
        signJobRequest = new StringRequest(Request.Method.POST, signJobUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 首页扫一扫签到response" + response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                // Both branches show the same toast; a non-zero return code marks a failed
                // sign-in.
                if (publicReturnCodeBean.getReturnCode() != 0) {
                    Toast.makeText(getActivity(), ""+publicReturnCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), ""+publicReturnCodeBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Sends signJobMap, which already holds the jobId put in by onActivityResult, plus the
            // login token added here when the request goes out.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The token is read at send time, so a login made after the fragment was created
                // is used.
                signJobMap.put("loginToken",InitLoginToken.getLoginToken(getContext()));

                return signJobMap;
            }
        };

        // 显示上次保存的城市
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("location", Context.MODE_APPEND);
        ((TextView) (home_location_type1.getChildAt(1))).setText(sharedPreferences.getString("city", ""));
        ((TextView) (home_location_type2.getChildAt(1))).setText(sharedPreferences.getString("city", ""));
    }


    /**
     * Looks up every view used elsewhere, sizes the image cache, and starts location when
     * permission is already granted.
     */
    private void initView() {

        home_lunbo_icon_layout = (LinearLayout) view.findViewById(R.id.home_lunbo_icon_layout);
        home_location_type1 = (LinearLayout) view.findViewById(R.id.home_location_type1);
        home_location_type2 = (LinearLayout) view.findViewById(R.id.home_location_type2);
        home_fragment_module1 = (LinearLayout) view.findViewById(R.id.home_fragment_module1);
        home_fragment_module2 = (LinearLayout) view.findViewById(R.id.home_fragment_module2);
        home_lunbo_viewPager = (ViewPager) view.findViewById(R.id.home_lunbo_viewPager);
        home_buy_integral = (ImageView) view.findViewById(R.id.home_buy_integral);
        integral_shop = (RelativeLayout) view.findViewById(R.id.home_integral_shop);
        home_integral_shop_close = (ImageView) view.findViewById(R.id.home_integral_shop_close);
        //兼职背景
        home_partjob_background = (RelativeLayout) view.findViewById(R.id.home_partjob_background);
        home_partjob_background_close = (ImageView) view.findViewById(R.id.home_partjob_background_close);
        home_parttime_job_release = (ImageView) view.findViewById(R.id.home_parttime_job_release);
        home_parttime_job_search = (ImageView) view.findViewById(R.id.home_parttime_job_search);
        home_sell_integral = (ImageView) view.findViewById(R.id.home_sell_integral);

        home_fragment_layout_search_type2 = (LinearLayout) view.findViewById(R.id.home_fragment_layout_search_type2);
        home_fragment_layout_search_type1 = (LinearLayout) view.findViewById(R.id.home_fragment_layout_search_type1);
        home_fragment_layout_ScrollView = (ListenedScrollView) view.findViewById(R.id.home_fragment_layout_ScrollView);

        home_fragment_recommend_shop_listView = (ListView) view.findViewById(R.id.home_fragment_recommend_shop_listView);

        home_Shaoyishao = (LinearLayout) view.findViewById(R.id.home_Shaoyishao);
        home_Shaoyishao_type2 = (LinearLayout) view.findViewById(R.id.home_Shaoyishao_type2);

        home_xiaoyinkuaixun_tv = (VerticalTextview) view.findViewById(R.id.home_xiaoyinkuaixun_tv);

        home_recyclerView = (RecyclerView) view.findViewById(R.id.home_recyclerView);

        permissionTool = new PermissionTool(getContext());

        //购物送积分
        home_shopping_integral = (ImageView) view.findViewById(R.id.home_shopping_integral);

        // maxMemory is the heap limit in bytes; casting to int is enough for usual Android heap
        // sizes.
        int MAXMORY = (int) Runtime.getRuntime().maxMemory();
        // 给LruCache 分配八分之一内存
        myLruCache = new MyLruCache(MAXMORY / 8);

        // Without location permission no fix arrives, so the home request is not sent until
        // onRequestPermissionsResult starts location.
        if (permissionTool.onLocation()) {
            initLocation();
        } else {
            Toast.makeText(getContext(), "请添加/允许定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after a successful home response: it refreshes the banner adapter, marks dot 0 and
     * starts the three-second auto-advance timer.
     */
    private void initViewPagerAdapter() {

        for (int i = 0; i < 3; i++) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_lunbo_image_layout, null);
            final ImageView iv = new ImageView(getContext());
           Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapArray[0]);
                Log.i("TAG", "initViewPagerAdapter: "+i);
        }
        // Tells the ViewPager to rebind its pages from list_lunbo.
        homeLunboViewPagerAdapter.notifyDataSetChanged();
        // Same first-dot highlight as at startup; the auto-advance itself continues from
        // currentLunboItem.
        home_lunbo_icon_layout.getChildAt(0).setEnabled(false);
        //当数据加载完成时开始定时轮播
        timer = new Timer();
        // 任务类型的
        timer.schedule(new TimerTask() {
            // Runs on the Timer's own thread, so it only posts a message and leaves the page
            // change to the Handler; the first run is at 3000 ms and then every 3000 ms.
            @Override
            public void run() {
                //通过handler切换轮播页
                Message mes = Message.obtain();
                // arg1 = 0 is the only case the Handler acts on.
                mes.arg1 = 0;
                handler.sendMessage(mes);
            }
        }, 3000, 3000);
    }

    // 初始化猜你喜欢和推荐商家的适配器
    private void initAdapter() {


        // Horizontal layout so the "guess you like" items scroll sideways inside the vertical
        // ScrollView.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        home_recyclerView.setLayoutManager(layoutManager);

        // Shares the fragment's image cache with the adapter so loaded images can be reused across
        // rebuilds.
        HomeGassYouWantRecyclerViewAdapter homeGassYouWantRecyclerViewAdapter = new HomeGassYouWantRecyclerViewAdapter(list_gass_you_want, getActivity(), myLruCache);
        home_recyclerView.setAdapter(homeGassYouWantRecyclerViewAdapter);


        // The field keeps the latest shop adapter; a new one is made on every call, including the
        // rebuild after the home response.
        homeRecommendShopListViewAdapter = new HomeRecommendShopListViewAdapter(list_recommend_shop, getActivity());
        home_fragment_recommend_shop_listView.setAdapter(homeRecommendShopListViewAdapter);

        // Any exception while measuring the list height is only logged, so the list keeps its
        // previous height.
        try{
            setListViewHeightBasedOnChildren(home_fragment_recommend_shop_listView);
        }catch (Exception e){
            Log.i("TAG", "home加载又错误了 ");
        }

    }

    //控制轮播图前面小图标的点
    private void initLunboIcon(int sta) {
        //当该方法被调用时先把所有的小图标颜色恢复成灰色
        for (int i = 0; i < home_lunbo_icon_layout.getChildCount(); i++) {
            home_lunbo_icon_layout.getChildAt(i).setEnabled(true);
        }
        //再把该当前viewPager对应的小白点设成白色
        home_lunbo_icon_layout.getChildAt(sta).setEnabled(false);
        // Keeps the ViewPager in step with the dot; the Handler and the page-change listener both
        // route through here.
        home_lunbo_viewPager.setCurrentItem(sta);
    }

    /**
     * Gives each child of the two module rows a click handler that switches on the child's index,
     * stored as its tag.
     */
    private void initEightModule() {

        for (int i = 0; i < home_fragment_module1.getChildCount(); i++) {
            // Every child of the first row is cast to TextView, so a child of another type would
            // throw here.
            final TextView textView = (TextView) home_fragment_module1.getChildAt(i);
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 opens the printer through MainActivity, 1 opens crowdfunding, 2
                    // shows the part-time job overlay, and any other index shows a "not
                    // implemented" toast.
                    switch ((int) textView.getTag()) {
                        case 0:
                            //打印机
                            MainActivity activity=(MainActivity)getActivity();
                            // The cast means this fragment relies on being hosted by MainActivity
                            // for the printer entry.
                            activity.openPrint();
                            break;
                        case 1:
                            Intent intent = new Intent(getActivity(), CrowdfundingActivity.class);
                            startActivity(intent);
                            break;
                        case 2: {//显示兼职选择背景

                            home_partjob_background.setVisibility(View.VISIBLE);
                        }
                        break;
                        default:
                            // Any index from 3 up reaches this branch.
                            Toast.makeText(getActivity(), "该功能暂未实现", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            });
        }

        // Second row: index 0 shows the points-shop bubble, 1 opens orders, 2 opens recharge, and
        // the rest show the "not implemented" toast.
        for (int i = 0; i < home_fragment_module2.getChildCount(); i++) {
            final TextView textView = (TextView) home_fragment_module2.getChildAt(i);
            textView.setTag(i);
            (home_fragment_module2.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                // Shared by the cases of one listener; each click assigns a new intent before
                // starting it.
                Intent intent;

                @Override
                public void onClick(View v) {
                    switch ((int) textView.getTag()) {
                        case 0:
                            // Shows the points bubble; it is hidden again only by its close
                            // button.
                            integral_shop.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            //订单
                            intent = new Intent(getActivity(), IndentManagerActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            //充值
                            intent = new Intent(getActivity(), RechargeActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(getActivity(), "该功能暂未实现", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }
    }


    /**
     * Connects the banner, scan buttons, overlays, shortcut images and scroll behaviour to their
     * handlers.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void iniTListener() {
        //轮播图页面切换监听
        home_lunbo_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Storing the position lets the auto-advance continue from a page the user swiped
                // to; for example, after a swipe to page 1 the next tick goes to 2.
                currentLunboItem = position;
                initLunboIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        home_Shaoyishao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture screen needs the camera, so both scan entry points check permission
                // first and otherwise show a toast.
                if (permissionTool.onCamera()) {
                    saoyisao();
                } else {
                    Toast.makeText(getActivity(), "请允许/添加相机权限", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Second scan button, used with the alternate search bar; it behaves the same as the
        // first.
        home_Shaoyishao_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionTool.onCamera()) {
                    saoyisao();
                } else {
                    Toast.makeText(getActivity(), "请允许/添加相机权限", Toast.LENGTH_SHORT).show();
                }

            }
        });

        home_integral_shop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE also removes the bubble from layout, so it takes no space while hidden.
                integral_shop.setVisibility(View.GONE);
            }
        });

        // A click listener makes the bubble clickable, so taps on it are consumed there instead of
        // reaching the views beneath; the same holds for the part-time job overlay below.
        integral_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The integral image buttons each open their own screen and pass no extras.
        home_sell_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), Sell_IntegralActivity.class);
                startActivity(intent);
            }
        });

        home_buy_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), BuyIntegralActivity.class);
                startActivity(intent);
            }
        });

        home_shopping_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), IntegralShopActivity.class);
                startActivity(intent);
            }
        });

        home_partjob_background_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_partjob_background.setVisibility(View.GONE);
            }
        });

        // An empty handler used only so taps on the overlay background are consumed.
        home_partjob_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        home_parttime_job_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), IssuePartJobActivity.class);
                startActivity(intent);
            }
        });

        home_parttime_job_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), FindPartJobActivity.class);
                startActivity(intent);
            }
        });


        // 布局变化后让模块一获取焦点
        home_fragment_recommend_shop_listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Focus goes to the module row each time the shop list lays out, such as after
                // initAdapter changes its height.
                home_fragment_module1.setFocusable(true);
                home_fragment_module1.setFocusableInTouchMode(true);
                home_fragment_module1.requestFocus();

            }
        });


        // Only onTop acts; it brings back the first search bar when the content is scrolled to the
        // top.
        home_fragment_layout_ScrollView.setOnScrollListener(new ListenedScrollView.OnScrollListener() {
            @Override
            public void onBottomArrived() {

            }

            @Override
            public void onScrollStateChanged(ListenedScrollView view, int scrollState) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onTop() {

                // Reverses the switch made by TouchListenerImpl once scrolling returns to the top.
                home_fragment_layout_search_type1.setVisibility(View.VISIBLE);
                home_fragment_layout_search_type2.setVisibility(View.GONE);
            }
        });

        // Switches to the second search bar during a drag once the scroll offset reaches 100 px.
        home_fragment_layout_ScrollView.setOnTouchListener(new TouchListenerImpl());
    }

    /**
     * Body of the sign-in request; onActivityResult puts jobId and getParams adds loginToken, so
     * the map keeps the last job id across scans.
     */
    private Map<String, String> signJobMap = new HashMap<>();

    /**
     * Results return to onActivityResult with REQUEST_CODE.
     */
    public void saoyisao() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Sets the list's height to the sum of its rows plus dividers so it can show every row inside
     * the enclosing ScrollView without its own scrolling.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh by the adapter with no recycled view, so the cost grows with the
        // item count.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Measuring with 0, 0 means unspecified width and height, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count − 1 gaps between rows; for example, 3 rows of 100 px with 2 px dividers
        // give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * Request code used both to start the capture screen and to recognise its result.
     */
    private int REQUEST_CODE = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes pass through untouched.
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE) {
            // No intent comes back when the capture screen returns without data, and then nothing
            // happens.
            if (data != null) {
                Bundle bundle = data.getExtras();
                // Without extras there is no scan type to read, so the method returns.
                if (bundle == null) {
                    return;
                }
                // Only a successful decode is treated as a possible job QR code; a failed decode
                // shows a toast.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                        Log.i("TAG", "onActivityResult: " + result);

                        //首页扫一扫签到
                        Gson gson = new Gson();
                        // Stays null when the text is not valid JSON, and the null check below
                        // then reports a failed parse.
                        ErweimaBean erweimaBean=null;
                        try {
                            erweimaBean=gson.fromJson(result, ErweimaBean.class);
                        } catch (JsonSyntaxException e) {
                            Log.i("TAG", "onActivityResult: 不是签到二维码");
                        }
                        // A null bean covers both the caught syntax error and Gson returning
                        // nothing for the scanned text.
                        if (erweimaBean == null) {
                            Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The job id is stored as a string, and the request's getParams adds the
                        // login token when it is sent.
                        signJobMap.put("jobId",""+erweimaBean.getJobId());


                        // The same request object is queued again on each successful scan.
                        requestQueue.add(signJobRequest);
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Creates the AMap client with the application context, installs the listener and starts
     * continuous high-accuracy location with no cache.
     */
    private void initLocation() {
        Log.i("TAG", "initLocation: 开始定位");
        // 创建定位对象
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        // 创建自定义定位监听
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Log.i("TAG", "onLocationChanged: 返回码"+aMapLocation.getLongitude());
                // Error code 0 is a successful fix; other codes are logged with their error text.
                if (aMapLocation != null) {
                    //errCode等于0代表定位成功，其他的为定位失败
                    if (aMapLocation.getErrorCode() == 0) {

                        //获取定位类型
                        aMapLocation.getLocationType();
                        //获取纬度
                        aMapLocation.getLatitude();
                        //获取经度
                        aMapLocation.getLongitude();

                        //获取精度信息
                        aMapLocation.getAccuracy();

                        //获取地址信息
                        aMapLocation.getAddress();
                        //获取国家信息
                        aMapLocation.getCountry();
                        //获取省信息
                        aMapLocation.getProvince();
                        //获取城市信息
                        aMapLocation.getCity();
                        //获取城区信息
                        aMapLocation.getDistrict();
                        //获取街道信息
                        aMapLocation.getStreet();
                        //获取街道门牌号信息
                        aMapLocation.getStreetNum();
                        //获取城市编码
                        aMapLocation.getCityCode();
                        //获取地区编码
                        aMapLocation.getAdCode();
                        //获取当前POI（兴趣点）名称
                        aMapLocation.getAoiName();

                        //获取当前室内定位的楼宇id
                        aMapLocation.getBuildingId();

                        //获取当前室内定位的楼层
                        aMapLocation.getFloor();

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(aMapLocation.getTime());
                        df.format(date);

                        //显示并保存当前城市
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("location", Context.MODE_APPEND);
                        ((TextView) (home_location_type1.getChildAt(1))).setText(aMapLocation.getCity());
                        ((TextView) (home_location_type2.getChildAt(1))).setText(aMapLocation.getCity());

                        // commit writes synchronously, so the saved city is in storage before the
                        // request below is queued.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("city", aMapLocation.getCity());
                        editor.commit();
                        // The home request is sent only when the city changes; city starts empty,
                        // so the first fix that names a city triggers it, and later fixes in the
                        // same city do not.
                        if (!city.equals(aMapLocation.getCity())) {
                            //获取城市之后，向服务器发送请求
                            city = aMapLocation.getCity();
                            // city is updated before queuing so getParams sends the new value.
                            requestQueue.add(stringRequest);
                        }

                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };

        // The listener has to be set before startLocation so that no fix is missed.
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //持续定位
        mLocationOption.setOnceLocation(false);
        //不使用定位缓存
        mLocationOption.setLocationCacheEnable(false);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000 * 30);
        // Updates then arrive every 30 s because setOnceLocation(false) keeps location running.
        mLocationClient.startLocation();

    }

    /**
     * Location is stopped and the client released whenever the fragment stops; initLocation runs
     * again only from initView or after the permission result.
     */
    @Override
    public void onStop() {
        super.onStop();
        // mLocationClient is null when location permission was never granted, so the check is
        // needed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Location requests start location only if every result is granted; other request codes go
        // to the default handling.
        switch (requestCode) {
            case PermissionTool.REQUEST_CODE_ASK_LOCATION:
                Log.i("TAG", "onRequestPermissionsResult: 调取定位");
                // Walks the results in order and returns at the first one not granted, so
                // initLocation runs only when all are granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Starting only on the last index prevents running initLocation once per
                        // grant; with two granted results it runs once, at i = 1.
                        if (i == grantResults.length - 1) {
                            initLocation();
                        }
                    } else {
                        return;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Stops the banner timer so no more page-change messages are posted after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // The timer is null when no successful home response arrived; the catch ignores the
            // resulting exception.
            timer.cancel();
        }catch (Exception e){
        }
    }

    // 手指滑动时根据滚动距离切换顶部搜索栏 type1 和 type2
    private class TouchListenerImpl implements View.OnTouchListener {

        /**
         * Looks only at move events, so the switch happens while the user drags, not on taps.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Reads the offset of the touched view, the ScrollView; for example, a drag at
                    // offset 120 swaps the bars, while one at 80 leaves them as they are.
                    if (view.getScrollY() >= 100) {
                        home_fragment_layout_search_type1.setVisibility(View.GONE);
                        home_fragment_layout_search_type2.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Returns false so the ScrollView still receives the event and scrolls normally.
            return false;
        }
    }


}
