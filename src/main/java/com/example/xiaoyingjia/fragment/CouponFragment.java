/*
 * Shows the logged-in user's coupons as a list that loads further pages when pulled up.
 * onCreateView and onResume both find the views, request a page and attach listeners. initRequest
 * rereads the saved login token and posts the token and page number to myCoupons.action. The reply
 * either replaces or extends the list that the adapter shows, or brings up a login overlay or an
 * error toast. Tapping a coupon opens a details screen for type 1. For type 2 it shows a
 * red-wallet child fragment and drops the coupon from the list.
 */
package com.example.xiaoyingjia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.CouponFragmrntBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.CouponDetailsActivity;
import com.example.xiaoyingjia.activity.mine_activity.UserHelpDetailActivity;
import com.example.xiaoyingjia.adapter.CouponFragment_listViewAdapter;
import com.example.xiaoyingjia.fragment.publicFragment.PrintRedWalletFragment;
import com.example.xiaoyingjia.interface_quote.MainShareIF;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠劵Fragment
 */

public class CouponFragment extends Fragment {
    /**
     * Created lazily by initRequest and stopped and cleared in onDestroy.
     */
    private RequestQueue requestQueue; //请求队列
    private View view;
    private SharedPreferences loginSharedPreferences;
    private PullToRefreshListView coupon_listView;  //优惠推荐Listview

    private MainShareIF mainShareIF;  //分享接口

    private ImageView coupon_fragment_layout_share; //分享ImageView

    private String loginToken;  //登陆令牌
    private CouponFragmrntBean couponFragmrntBean; //优惠劵Bean
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll,
     * remove) and each change is followed by notifyDataSetChanged.
     */
    private List<CouponFragmrntBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private CouponFragment_listViewAdapter adapter;//Listview适配器
    private LinearLayout coupon_fragment_item_Empty; //listview的空布局

    private TextView coupon_fragment_forHelp;  //优惠劵页面帮助文档
    private FrameLayout coupon_fragment_gologin;  //没有登陆显示的界面

    /**
     * The 1-based page number sent as pageNo. onResume resets it, a pull-up raises it, and a
     * failed request lowers it again.
     */
    private int page = 1;
    private boolean isFrist = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initRequest uses coupon_listView and adapter and
        // initListener attaches to views that initView finds.
        view = inflater.inflate(R.layout.coupon_fragment_layout, container, false);
        initView();
        initRequest();
        initListener();
        return view;
    }

    /**
     * 请求优惠劵数据
     */
    private void initRequest() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Runs on every request, so the empty view is set and the token is reread each time; a
        // login made since the last load is used.
        initData(getActivity());
        // The token and page travel in the query string even though the method is POST. With no
        // saved token the text "null" is sent. Page 2 gives
        // "...myCoupons.action?loginToken=<token>&pageNo=2".
        String url = AllUrl.ip + "myCoupons.action?loginToken=" + loginToken + "&pageNo=" + page;
        Log.i("initRequest", "myCoupons.action pageNo=" + page);
        StringRequest couponRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The reply can arrive after the fragment is detached, when getActivity()
                        // returns null; this check returns before any view or Toast is touched.
                        if (!isAdded()) {
                            return;
                        }
                        Gson gson = new Gson();
                        Log.i("TAG", "onResponse: 优惠券 +" + s);
                        couponFragmrntBean = gson.fromJson(s, CouponFragmrntBean.class);
                        // Return code 5 shows the login overlay, any other non-zero code shows a
                        // failure toast, and 0 fills the list from pageModel.recordList.
                        if (couponFragmrntBean.getMessage().getReturnCode() == 5) {
                            coupon_fragment_gologin.setVisibility(View.VISIBLE);
                        } else if (couponFragmrntBean.getMessage().getReturnCode() != 0) {
                            Toast.makeText(getActivity(), "优惠券拉取失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // The first page replaces the list; a later page, pulled up from the
                            // bottom, is appended to it.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(couponFragmrntBean.getPageModel().getRecordList());
                            adapter.notifyDataSetChanged();
                            // Ends the pull-up indicator that the refresh listener started.
                            coupon_listView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error keeps the previous list content, stops the refresh indicator
                // and steps a pulled-up page back, so the next pull asks for it again.
                coupon_listView.onRefreshComplete();
                // The guard keeps page at least 1, so a failed first-page load never sends
                // pageNo=0.
                if (page > 1) {
                    page--;
                }
            }
        });
        requestQueue.add(couponRequest);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        coupon_fragment_layout_share = (ImageView) view.findViewById(R.id.coupon_fragment_layout_share);

        coupon_listView = (PullToRefreshListView) view.findViewById(R.id.coupon_listView);
        // Only the pull-up gesture is enabled, so the refresh listener only loads next pages; page
        // 1 comes from onCreateView and onResume.
        coupon_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        coupon_fragment_item_Empty = (LinearLayout) view.findViewById(R.id.coupon_fragment_item_Empty);

        coupon_fragment_forHelp = (TextView) view.findViewById(R.id.coupon_fragment_forHelp);

        coupon_fragment_gologin = (FrameLayout) view.findViewById(R.id.coupon_fragment_gologin);
        // The overlay stays hidden until a reply carries return code 5.
        coupon_fragment_gologin.setVisibility(View.GONE);

        // The adapter is given the field list itself, so later changes to list show after a
        // notify.
        adapter = new CouponFragment_listViewAdapter(list, getActivity());
        coupon_listView.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initData(Context context) {
        // The list view shows coupon_fragment_item_Empty whenever the adapter has no items.
        coupon_listView.setEmptyView(coupon_fragment_item_Empty);
        loginSharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        loginToken = loginSharedPreferences.getString("loginToken", null);
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        coupon_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载下一页
                page++;
                initRequest();
            }
        });
        coupon_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 列表带下拉头部，位置需减一
                int position = i - 1;
                Log.i("TAG", "onItemClick: " + (i - 1));
                // Only couponType 1 and 2 react; a tap on any other type does nothing.
                if (list.get(position).getCoupon().getCouponType() == 1) {
                    Intent BalanceIntent = new Intent(getActivity(), CouponDetailsActivity.class);
                    Bundle BalanceBundle = new Bundle();
                    // Appending "" turns the id into a String for putString.
                    BalanceBundle.putString("couponId", list.get(position).getCoupon().getCouponId() + "");
                    BalanceIntent.putExtras(BalanceBundle);
                    startActivity(BalanceIntent);
                } else if (list.get(position).getCoupon().getCouponType() == 2) {
                    //创建碎片管理器对象
                    FragmentManager fragmentManager = getChildFragmentManager();
                    //开启事物
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    PrintRedWalletFragment printRedWalletFragment = new PrintRedWalletFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("couponNum", list.get(position).getCoupon().getCouponNum() + "");
                    printRedWalletFragment.setArguments(bundle);

                    // Added through getChildFragmentManager, so the red-wallet view lives in a
                    // container inside this fragment's layout and shares its lifecycle.
                    fragmentTransaction.add(R.id.coupon_fragment_red_wallet_layout, printRedWalletFragment);
                    fragmentTransaction.commit();

                    // The tapped coupon is taken out of the local list once its red wallet is
                    // shown, and the notify redraws the rows.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        coupon_fragment_forHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserHelpDetailActivity.class);
                Bundle bundle = new Bundle();
                // The help screen receives its raw resources as a count under "size" and one id
                // per key "0" to "size-1". With one entry this gives size=1 and key "0".
                int[] upa = new int[]{R.raw.d};
                int size = upa.length;
                bundle.putInt("size", size);
                for (int i = 0; i < size; i++) {
                    bundle.putInt("" + i, upa[i]);
                }
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        coupon_fragment_layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is left to the host activity through MainShareIF.
                mainShareIF.initShareLayout();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainShareIF; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mainShareIF = (MainShareIF) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are found again and a new adapter is built over the same list. On first display
        // onCreateView and onResume both run, so page 1 is requested twice, and each reply clears
        // the list first.
        initView();
        // The reset must come before initRequest, which reads page when it builds the URL.
        page = 1;
        initRequest();
        initListener();
    }

    // MainActivity builds a new coupon fragment on each resume of the tab, so the replaced one
    // stops its queue; the same fragment may be added again later, and then makes a new queue.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}
