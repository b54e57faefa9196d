/*
 * Lists the signed-in user's unpaid orders page by page from a POST endpoint, lets the user pay
 * one of them through a payment-method picker, and afterwards shows either a coupon panel or a
 * red-wallet child fragment. Both onCreateView and onResume call initRequest and then initView:
 * initRequest builds the two Volley requests, and initView binds the views, queues the first page
 * and attaches the listeners. The requests read pageNo, loginToken and printCouponDetailMap only
 * when Volley asks for their params, so these fields must be set before a request is queued. The
 * adapter's PayNowCallBack stores the tapped order in orderNo and opens the picker. The "printPay"
 * shared preferences carry a payment result back to onResume.
 */
package com.example.xiaoyingjia.fragment.indentmanager_fragment;

import android.content.Context;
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
import android.widget.FrameLayout;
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
import com.example.xiaoyingjia.Bean.homeBean.NoPayMentBean;
import com.example.xiaoyingjia.Bean.print.PrintCouponBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.indentManager.IndentManagerGoodsNoPayListView_Adapter;
import com.example.xiaoyingjia.fragment.publicFragment.PrintRedWalletFragment;
import com.example.xiaoyingjia.interface_quote.IndentManagerInterface;
import com.example.xiaoyingjia.interface_quote.PublicStringsParameterInterface;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.example.xiaoyingjia.toolClass.pay.PayPrintToolToUserAllPay;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndentManagerNoPaymentFragment extends Fragment {

    private View view;
    private RequestQueue requestQueue;
    private PullToRefreshListView indent_manager_goods_kind_layout_listView;
    private LinearLayout indent_manager_goods_kind_layout_listView_Empty;
    /**
     * The adapter is built on this same list object, so clearing or appending here changes what it
     * shows once it is notified or rebuilt.
     */
    private List<NoPayMentBean.PageModelBean.RecordListBean> list_listView = new ArrayList<>();
    private IndentManagerGoodsNoPayListView_Adapter adapter;
    private String loginToken;
    private StringRequest noPayMentRequest;
    private StringRequest printCouponDetailRequest;
    private boolean isFrist = true;
    /**
     * Filled just before each coupon-detail request and returned as-is by its getParams, so keys
     * from an earlier payment stay unless overwritten.
     */
    private Map<String, String> printCouponDetailMap = new HashMap<>();
    private String couponNum;
    private PayNowCallBack payNowCallBack;
    private RelativeLayout indent_manager_goods_kind_layout_Selectorpay;
    private LinearLayout indent_manager_goods_kind_layout_payMethod;//支付方式选择
    private ImageView indent_manager_goods_kind_layout_Selectorpay_ensure;
    private ImageView indent_manager_goods_kind_layout_Selectorpay_close;
    private ImageView indent_manager_goods_kind_layout_payMethod_weixin;
    private ImageView indent_manager_goods_kind_layout_payMethod_alipay;
    private ImageView indent_manager_goods_kind_layout_payMethod_shangqianke;
    /**
     * The value 4 means no method is chosen; onResume resets it to 4, and the ensure click refuses
     * to pay on 4.
     */
    private int payMethod;
    /**
     * Set by PayNowCallBack when a row's pay action fires, and read by pay().
     */
    private String orderNo;
    private FrameLayout indent_manager_goods_kind_toLogin;
    private StringRequest enSureToPayRequest;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RelativeLayout indent_manager_goods_kind_layout_coupon_layout;

    private TextView indent_manager_goods_kind_layout_coupon_Title;
    private TextView indent_manager_goods_kind_layout_coupon_time;

    private int pageNo =1;//默认是1.以后每次自增1
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with no parent, so it is not attached here; the fragment
        // framework attaches the returned view.
        view = inflater.inflate(R.layout.indent_manager_goods_kind_layout, null);
        Log.i("TAG", "onCreateView:订单管理待支付被创建 ");

        //初始化网络请求
        initRequest();
        //初始化控件
        initView();


        return view;
    }

    /**
     * 初始化网络请求
     */
    private void initRequest() {
        // Read again on every call, so a token saved between resumes is used by the next request.
        loginToken = InitLoginToken.getLoginToken(getActivity());

        // The queue is created once per fragment instance and reused when onResume calls
        // initRequest again.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        String noPayMentUrl = AllUrl.ip + "POnoPays.action";
        // Handles three outcomes by return code: 5 shows the login overlay, any other non-zero
        // code shows the server message, and 0 merges the page into the list.
        noPayMentRequest = new StringRequest(Request.Method.POST, noPayMentUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response can arrive after the fragment is detached, when getActivity() and the
                // views are no longer usable, so it is dropped.
                if (!isAdded()) { return; }

                Log.i("TAG", "onResponse: 待支付" + response);
                Gson gson = new Gson();
                NoPayMentBean noPayMentBean = gson.fromJson(response, NoPayMentBean.class);
                // With code 5 the list keeps its old rows; only the login frame appears and the
                // pull animation stops.
                if (noPayMentBean.getMessage().getReturnCode() == 5) {
                    indent_manager_goods_kind_toLogin.setVisibility(View.VISIBLE);
                    indent_manager_goods_kind_layout_listView.onRefreshComplete();
                } else if (noPayMentBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(getActivity(), "" + noPayMentBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                    indent_manager_goods_kind_layout_listView.onRefreshComplete();
                } else {
                    // An empty first page empties the list and shows the empty view; an empty later
                    // page only ends the refresh animation. A non-empty first page replaces the
                    // rows, later pages are appended.
                    if (noPayMentBean.getPageModel().getRecordList().size()==0){
                        Toast.makeText(getContext(), "没有了", Toast.LENGTH_SHORT).show();
                        if (pageNo == 1) {
                            list_listView.clear();
                            initListViewAdapter();
                        }
                        indent_manager_goods_kind_layout_listView.onRefreshComplete();
                    }else {
                        if (pageNo == 1) {
                            list_listView.clear();
                        }
                        //将解析出来的订单集合交给listView适配器
                        list_listView.addAll(noPayMentBean.getPageModel().getRecordList());
                        // A new adapter is attached for every non-empty page. Example: page 1 with
                        // 10 rows clears and adds 10; page 2 with 5 rows leaves 15 rows in the new
                        // adapter.
                        initListViewAdapter();
                        initListViewAfterAdapter();
                        indent_manager_goods_kind_layout_listView.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The page that failed is asked for again by the next pull.
                pageNo--;
                indent_manager_goods_kind_layout_listView.onRefreshComplete();

            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> noPayMentMap = new HashMap<>();
                noPayMentMap.put("loginToken", loginToken);
                noPayMentMap.put("pageNo",""+pageNo);
                return noPayMentMap;
            }
        };
        String printCouponDetailUrl = AllUrl.ip + "printCouponDetail.action";
        // Fetches the coupon named in printCouponDetailMap and fills the coupon panel; on a
        // non-zero code only a toast is shown.
        printCouponDetailRequest = new StringRequest(Request.Method.POST, printCouponDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) { return; }

                Log.i("TAG", "onResponse:打印返回优惠券详情 " + response);
                Gson gson = new Gson();
                PrintCouponBean printCouponBean = gson.fromJson(response, PrintCouponBean.class);
                if (printCouponBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(getContext(), "" + printCouponBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    indent_manager_goods_kind_layout_coupon_layout.setVisibility(View.VISIBLE);
                    indent_manager_goods_kind_layout_coupon_Title.setText(printCouponBean.getCoupon().getMark());
                    // The coupon end time is formatted as year-month-day by StringTool and wrapped
                    // in the validity text.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    indent_manager_goods_kind_layout_coupon_time.setText("使用有效期" + StringTool.forMatTimeDataForYouSelf(printCouponBean.getCoupon().getEndTime(), formatter) + "止");
                }
            }
        }, new Response.ErrorListener() {
            // Failures of the coupon lookup are ignored, so the panel simply stays hidden.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Returns the shared map itself; pay() and onResume put couponId and tag into it
                // before queuing this request.
                return printCouponDetailMap;
            }
        };



    }

    /**
     * 初始化待支付listView
     */
    public void initListViewAdapter() {

        // A new callback is made with each adapter, but all of them write to the same orderNo
        // field and selector.
        payNowCallBack = new PayNowCallBack();

        // Only a pull at the end of the list fires onRefresh, which loads the next page; there is
        // no pull-down reload.
        indent_manager_goods_kind_layout_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new IndentManagerGoodsNoPayListView_Adapter(list_listView, getActivity(), payNowCallBack);
        indent_manager_goods_kind_layout_listView.setAdapter(adapter);
        // The empty view shows only once an adapter is attached, i.e. after the first page has
        // loaded.
        indent_manager_goods_kind_layout_listView.setEmptyView(indent_manager_goods_kind_layout_listView_Empty);


    }

    /**
     * Called after initListViewAdapter has set a new adapter, so adapter is not null here.
     */
    private void initListViewAfterAdapter() {
        //刷新适配器
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Needs initRequest to have run first, because it queues noPayMentRequest on requestQueue,
        // which are both set there.
        indent_manager_goods_kind_layout_listView = (PullToRefreshListView) view.findViewById(R.id.indent_manager_goods_kind_layout_listView);

        indent_manager_goods_kind_layout_Selectorpay = (RelativeLayout) view.findViewById(R.id.indent_manager_goods_kind_layout_Selectorpay);
        indent_manager_goods_kind_layout_Selectorpay_close = (ImageView) view.findViewById(R.id.indent_manager_goods_kind_layout_Selectorpay_close);
        indent_manager_goods_kind_layout_Selectorpay_ensure = (ImageView) view.findViewById(R.id.indent_manager_goods_kind_layout_Selectorpay_ensure);
        indent_manager_goods_kind_layout_payMethod = (LinearLayout) view.findViewById(R.id.indent_manager_goods_kind_layout_payMethod);
        indent_manager_goods_kind_layout_listView_Empty = (LinearLayout) view.findViewById(R.id.indent_manager_goods_kind_layout_listView_Empty);
        indent_manager_goods_kind_layout_payMethod_weixin = (ImageView) view.findViewById(R.id.indent_manager_goods_kind_layout_payMethod_weixin);
        indent_manager_goods_kind_layout_payMethod_alipay = (ImageView) view.findViewById(R.id.indent_manager_goods_kind_layout_payMethod_alipay);
        indent_manager_goods_kind_layout_payMethod_shangqianke = (ImageView) view.findViewById(R.id.indent_manager_goods_kind_layout_payMethod_shangqianke);
        indent_manager_goods_kind_layout_coupon_layout = (RelativeLayout) view.findViewById(R.id.indent_manager_goods_kind_layout_coupon_layout);
        indent_manager_goods_kind_layout_coupon_Title = (TextView) view.findViewById(R.id.indent_manager_goods_kind_layout_coupon_Title);
        indent_manager_goods_kind_layout_coupon_time = (TextView) view.findViewById(R.id.indent_manager_goods_kind_layout_coupon_time);
        indent_manager_goods_kind_toLogin = (FrameLayout) view.findViewById(R.id.indent_manager_goods_kind_toLogin);
        // The login overlay is hidden on each initView; a later return code 5 makes it visible
        // again.
        indent_manager_goods_kind_toLogin.setVisibility(View.GONE);

        // The child manager keeps the red-wallet fragment inside this fragment's own container.
        fragmentManager = getChildFragmentManager();

        //开始请求
        requestQueue.add(noPayMentRequest);
        initlisener();
    }

    /**
     * 初始化监听
     */
    private void initlisener() {
        indent_manager_goods_kind_layout_Selectorpay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indent_manager_goods_kind_layout_Selectorpay.setVisibility(View.GONE);
            }
        });
        // Setting a click listener makes the picker overlay clickable, so taps inside it are
        // consumed and do not reach the list below.
        indent_manager_goods_kind_layout_Selectorpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //设置支付方式点击监听
        PayPrintToolToUserAllPay.selectorPayLayout(indent_manager_goods_kind_layout_payMethod, indent_manager_goods_kind_layout_Selectorpay_ensure);
        // The ensure button starts disabled on each initView; it is passed to selectorPayLayout
        // together with the method list.
        indent_manager_goods_kind_layout_Selectorpay_ensure.setEnabled(false);
        indent_manager_goods_kind_layout_Selectorpay_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is read again at click time rather than taken from the earlier
                // call; 4 means none is picked.
                payMethod = PayPrintToolToUserAllPay.selectorPayLayout(indent_manager_goods_kind_layout_payMethod, indent_manager_goods_kind_layout_Selectorpay_ensure);
                if (payMethod == 4) {
                    Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else {
                    pay();
                }
            }
        });
        // Tapping the coupon panel anywhere dismisses it.
        indent_manager_goods_kind_layout_coupon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indent_manager_goods_kind_layout_coupon_layout.setVisibility(View.GONE);
            }
        });
        //设置吸底监听
        indent_manager_goods_kind_layout_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page number is raised before queuing so getParams sends the next page; a
                // failed request lowers it again.
                pageNo ++;
                requestQueue.add(noPayMentRequest);
            }
        });

    }

    /**
     * 支付
     */
    private void pay() {

        //设置标识
        SharedPreferences privatePrintPay = getActivity().getSharedPreferences("printPay", Context.MODE_APPEND);
        // Records the payment type under "printPay" before paying; commit writes synchronously, so
        // the value is stored before payMoney starts.
        SharedPreferences.Editor edit = privatePrintPay.edit();
        edit.putString("type", "printOrScan");
        edit.commit();
        // The picker is closed as soon as payment starts, whatever its result.
        indent_manager_goods_kind_layout_Selectorpay.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("loginToken", loginToken);
        map.put("orderNo", "" + orderNo);
        SharedPreferences share = getActivity().getSharedPreferences("location", Context.MODE_APPEND);
        // The city saved under "location" is sent, or an empty string when none is stored.
        map.put("city", share.getString("city",""));
        // payMoney is given four action names, the chosen method, the params and a callback that
        // reports what to show after payment.
        PayPrintToolToUserAllPay.payMoney(requestQueue, "wxPayPrint.action",
                "aliPayPrint.action", "cashPayPrint.action",
                "pointPayPrint.action", payMethod, map, getContext(),
                new PublicStringsParameterInterface() {
                    @Override
                    public void callBack(String... values) {
                        // values[0] of "1" means values[1] is a coupon id to look up; "2" means
                        // values[2] is a red-wallet count; any other value shows nothing.
                        if (values[0].equals("1")) {//显示优惠券
                            printCouponDetailMap.put("couponId", values[1]);
                            printCouponDetailMap.put("tag", "success");
                            requestQueue.add(printCouponDetailRequest);
                        } else if (values[0].equals("2")) {//显示红包
                            couponNum = values[2];
                            PrintRedWalletFragment printRedWalletFragment = new PrintRedWalletFragment();
                            Bundle rewardBundle = new Bundle();
                            rewardBundle.putString("couponNum", couponNum);
                            printRedWalletFragment.setArguments(rewardBundle);
                            // The red-wallet fragment is added to the redWalletLayout container
                            // through the child manager, on top of whatever is already there.
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.indent_manager_goods_kind_redWalletLayout, printRedWalletFragment);
                            fragmentTransaction.commit();

                        }
                    }
                });
    }


    /**
     * The adapter calls this with a row's order number; it stores it for pay() and shows the
     * payment picker.
     */
    private class PayNowCallBack implements IndentManagerInterface {

        @Override
        public void callBack(String order) {

            orderNo = order;
            indent_manager_goods_kind_layout_Selectorpay.setVisibility(View.VISIBLE);

            Log.i("TAG", "callBack: 订单管理" + orderNo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. It rebuilds the request objects and re-binds
        // the views, and initView asks for the first page again.
        pageNo = 1;
        initRequest();
        initView();
        // Re-enables the check image of each payment row, found as the fourth child of the first
        // child row of each item. The casts need every item to be a LinearLayout whose first child
        // is a LinearLayout with at least four children.
        for (int i = 0; i < indent_manager_goods_kind_layout_payMethod.getChildCount(); i++) {
            LinearLayout payMethodItem = (LinearLayout) indent_manager_goods_kind_layout_payMethod.getChildAt(i);//里面的linearLayout
            LinearLayout itemRow = (LinearLayout) payMethodItem.getChildAt(0);//每个里面的第一个
            View checkImage = itemRow.getChildAt(3);//里面的对号图片
            checkImage.setEnabled(true);

        }
        // Clears any earlier choice, so the ensure click refuses to pay until a method is picked
        // again.
        payMethod = 4;
        SharedPreferences printPay = getActivity().getSharedPreferences("printPay", Context.MODE_APPEND);
        // Shows a payment result left in "printPay" preferences: couponType "1" requests the
        // coupon details and "2" opens the red wallet. The preferences are cleared only in these
        // two branches, so each result is shown once.
        if (printPay.getString("printPaySucced", "false").toString().trim().equals("true")) {
            if (printPay.getString("couponType", "0").equals("1")) {
                printCouponDetailMap.put("couponId", printPay.getString("couponId", null).toString().trim());
                printCouponDetailMap.put("tag", "success");
                requestQueue.add(printCouponDetailRequest);
                printPay.edit().clear().commit();

            } else if (printPay.getString("couponType", "0").equals("2")) {
                PrintRedWalletFragment printRedWalletFragment = new PrintRedWalletFragment();
                // The coupon count defaults to "0" when none was stored.
                couponNum = printPay.getString("couponNum", "0");
                Bundle rewardBundle = new Bundle();
                rewardBundle.putString("couponNum", couponNum);
                printRedWalletFragment.setArguments(rewardBundle);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.indent_manager_goods_kind_redWalletLayout, printRedWalletFragment);
                fragmentTransaction.commit();
                printPay.edit().clear().commit();
            }
        }
    }
}
