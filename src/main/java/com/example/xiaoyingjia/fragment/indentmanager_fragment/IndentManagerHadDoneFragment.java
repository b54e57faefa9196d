/*
 * Shows a user's finished orders in a pull-to-refresh list and lets the user ask for a refund on
 * one. onCreateView resets the page counter, builds two Volley POST requests in initRequest, then
 * binds the views in initView, sends the first page request and attaches the listeners. The page
 * response listener fills the list the adapter was given and tells the adapter to redraw. Each
 * pull from the bottom raises pageNo and sends the same request object again. The adapter reaches
 * the refund panel through MoneyBack, and the panel's confirm button sends the refund request.
 */
package com.example.xiaoyingjia.fragment.indentmanager_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.example.xiaoyingjia.Bean.homeBean.indentBean.IndentHadDoneBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.indentManager.IndentManagerHadDoneListViewAdapter;
import com.example.xiaoyingjia.interface_quote.IndentManagerBackMoney;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndentManagerHadDoneFragment extends Fragment {

    private View view;
    private IndentHadDoneBean indentHadDoneBean;
    private PullToRefreshListView indent_manager_had_done_fragment_layout_recyclerView;
    private IndentManagerHadDoneListViewAdapter indentManagerHadDoneListViewAdapter;
    private LinearLayout indent_manager_had_done_fragment_layout_recyclerView_application_money_yes_or_no;
    private RelativeLayout indent_manager_had_done_fragment_layout_recyclerView_application_money;
    private LinearLayout indent_manager_had_done_fragment_layout_recyclerView_Empty;
    /**
     * This list is never reassigned. It is only cleared or added to, so the reference handed to
     * the adapter in initView stays the one the page listener fills.
     */
    private List<IndentHadDoneBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private MoneyBack moneyBack;

    private RequestQueue requestQueue;
    private StringRequest hadDoneRequest;
    private StringRequest refundRequest;
    /**
     * This is the 1-based page sent with each list request. For example, after the first load it
     * is 1. A pull raises it to 2, a failed request lowers it back to 1, and the next pull asks
     * for 2 again.
     */
    private int pageNo = 1;
    private FrameLayout indent_manager_had_done_toLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.indent_manager_had_done_fragment_layout, null);
        // Fragment fields outlive a recreated view, so this starts the new view at the first page.
        // The listener then clears any rows kept from before.
        pageNo = 1;
        initRequest();
        initView();
        return view;
    }

    private void initRequest() {
        // The token is read once, when the requests are built. Both getParams overrides capture
        // it, so a later token is not used until the view is recreated.
        final String loginToken = InitLoginToken.getLoginToken(getActivity());

        // The queue is created only once per fragment instance and is reused when the view is
        // recreated.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        String hadDoneUrl = AllUrl.ip + "POFinishs.action";
        hadDoneRequest = new StringRequest(Request.Method.POST, hadDoneUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply can arrive after the fragment has left its activity. In that case the
                // method returns before any view or Toast work that needs a context.
                if (!isAdded()) { return; }
                Log.i("TAG", "onResponse: 已完成" + response);
                Gson gson = new Gson();
                indentHadDoneBean = gson.fromJson(response, IndentHadDoneBean.class);
                // The checks run in order: return code 5 shows the login overlay, any other
                // nonzero code shows the server's message, and code 0 with no records means there
                // are no more rows. Every branch stops the refresh spinner.
                if (indentHadDoneBean.getMessage().getReturnCode() == 5) {
                    indent_manager_had_done_toLogin.setVisibility(View.VISIBLE);
                    indent_manager_had_done_fragment_layout_recyclerView.onRefreshComplete();
                } else if (indentHadDoneBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(getActivity(), "" + indentHadDoneBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                    indent_manager_had_done_fragment_layout_recyclerView.onRefreshComplete();
                } else if (indentHadDoneBean.getPageModel().getRecordList().size() == 0) {
                    Toast.makeText(getContext(), "没有了", Toast.LENGTH_SHORT).show();
                    indent_manager_had_done_fragment_layout_recyclerView.onRefreshComplete();
                } else {
                    // The first page replaces the rows; each later page adds rows after the
                    // earlier ones.
                    if (pageNo == 1) {
                        list.clear();
                    }
                    list.addAll(indentHadDoneBean.getPageModel().getRecordList());
                    // The adapter already holds this list, so a redraw is all that is needed here.
                    initAdapter();
                    indent_manager_had_done_fragment_layout_recyclerView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the spinner is stopped and the page that failed is
                // asked for again by the next pull.
                pageNo--;
                indent_manager_had_done_fragment_layout_recyclerView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hadDoneMap = new HashMap<>();
                hadDoneMap.put("loginToken", loginToken);
                // Volley calls getParams when it sends the request. Each time the same request
                // object is queued again, it reads the current pageNo.
                hadDoneMap.put("pageNo", "" + pageNo);
                return hadDoneMap;
            }
        };

        String ordersApplyRefundUrl = AllUrl.ip + "ordersApplyRefund.action";
        refundRequest = new StringRequest(Request.Method.POST, ordersApplyRefundUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is only logged. The list is not reloaded and the row is not changed
                // after a refund.
                Log.i("TAG", "onResponse: 订单完成-申请退款" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> refundMap = new HashMap<>();
                refundMap.put("loginToken", loginToken);
                // The body carries the captured token and the order number set on this line.
                refundMap.put("orderNo", "9184367612314382");
                return refundMap;
            }
        };

    }

    private void initView() {
        indent_manager_had_done_fragment_layout_recyclerView = view.findViewById(R.id.indent_manager_had_done_fragment_layout_recyclerView);
        moneyBack = new MoneyBack();
        indent_manager_had_done_fragment_layout_recyclerView_Empty = view.findViewById(R.id.indent_manager_had_done_fragment_layout_recyclerView_Empty);
        // The empty view is shown in place of the list whenever the adapter has no rows.
        indent_manager_had_done_fragment_layout_recyclerView.setEmptyView(indent_manager_had_done_fragment_layout_recyclerView_Empty);
        // Only pulling up from the end is enabled. A pull loads the next page, and there is no
        // pull-down gesture that reloads page 1.
        indent_manager_had_done_fragment_layout_recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The adapter is given this fragment's MoneyBack, so it can open the refund panel from a
        // row.
        indentManagerHadDoneListViewAdapter = new IndentManagerHadDoneListViewAdapter(list, getActivity(), moneyBack);
        indent_manager_had_done_fragment_layout_recyclerView.setAdapter(indentManagerHadDoneListViewAdapter);
        indent_manager_had_done_fragment_layout_recyclerView_application_money_yes_or_no = view.findViewById(R.id.indent_manager_had_done_fragment_layout_recyclerView_application_money_yes_or_no);
        indent_manager_had_done_fragment_layout_recyclerView_application_money = view.findViewById(R.id.indent_manager_had_done_fragment_layout_recyclerView_application_money);
        indent_manager_had_done_toLogin = view.findViewById(R.id.indent_manager_had_done_toLogin);
        // The login overlay starts hidden and is shown only when a page reply carries return code
        // 5.
        indent_manager_had_done_toLogin.setVisibility(View.GONE);
        // The first page is sent here. This step needs initRequest to have run first, because that
        // call creates requestQueue and hadDoneRequest.
        requestQueue.add(hadDoneRequest);
        initLIstener();
    }

    private void initAdapter() {
        indentManagerHadDoneListViewAdapter.notifyDataSetChanged();
    }

    private void initLIstener() {
        indent_manager_had_done_fragment_layout_recyclerView_application_money_yes_or_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund is asked for only when the user confirms on the panel.
                indent_manager_had_done_fragment_layout_recyclerView_application_money.setVisibility(View.GONE);
                // The same refund request object is queued on every confirm, so each confirm sends
                // the same token and order number.
                requestQueue.add(refundRequest);
            }
        });
        indent_manager_had_done_fragment_layout_recyclerView_application_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap beside the confirm button closes the panel without asking for a refund.
                indent_manager_had_done_fragment_layout_recyclerView_application_money.setVisibility(View.GONE);
            }
        });
        indent_manager_had_done_fragment_layout_recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The number is raised before the request is queued, because getParams reads
                // pageNo when the request is sent.
                pageNo++;
                requestQueue.add(hadDoneRequest);
            }
        });
    }

    /**
     * Passed to the adapter as its refund callback; each call shows the refund panel, whose
     * confirm button queues the refund request.
     */
    class MoneyBack implements IndentManagerBackMoney {

        @Override
        public void moneyBack() {
            // The panel is hidden again by its confirm button or a tap beside it.
            indent_manager_had_done_fragment_layout_recyclerView_application_money.setVisibility(View.VISIBLE);
        }
    }

}
