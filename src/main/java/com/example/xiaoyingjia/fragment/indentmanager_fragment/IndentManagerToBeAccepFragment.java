/*
 * Shows the to-be-received order tab. On creation it posts the token and page 1 to
 * ordersManNoRecep.action, and toasts the server's message when the return code is nonzero. It
 * then fills a ListView from a local list of strings. Rows report an order number through
 * AcceptHuidiao, which stores it in orderNo and reveals a confirm panel. Tapping the confirm text
 * hides the panel and posts the token with that stored orderNo to ordersManRecep.action. Requests
 * must be built before the view is set up, because initView queues the list request.
 */
package com.example.xiaoyingjia.fragment.indentmanager_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.xiaoyingjia.Bean.homeBean.indentBean.ToBeAcceptBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.indentManager.IndentManagerToBeAccepFragmentListViewAdapter;
import com.example.xiaoyingjia.interface_quote.IndentManagerPublicInterface;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab listing orders waiting for receipt. A confirm panel is shown for the row the adapter calls
 * back with, and hidden again when either confirm or the sure_to layout is tapped.
 */
public class IndentManagerToBeAccepFragment extends Fragment {
/**
 * Root of the inflated layout; initView looks up every widget through it, so it must be assigned
 * before initView runs.
 */
private View view;

    private ListView indent_manager_to_be_accep_fragment_layout_listView;

    private List<String> list=new ArrayList<>();

    private RelativeLayout indent_manager_to_be_accep_fragmant_sure_acceptgoods_layout;

    private LinearLayout indent_manager_tobe_accep_fragment_sure_to_layout;

    private TextView indent_manager_tobe_accep_fragment_EnSure;

    private AcceptHuidiao acceptHuidiao;

    /**
     * Created once per fragment instance; the null check lets onCreateView run again for a
     * recreated view without building a second queue.
     */
    private RequestQueue requestQueue;

    /*登录取得的token*/
    private String loginToken;
    //点了确认收货的那一行的订单号
    private String orderNo;


    //待收货
    private StringRequest toBeAccepRequest;
    //确认收货
    private StringRequest enSureAccepRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.indent_manager_to_be_accep_fragment_layout,null);


        // initRequest must come first: initView adds toBeAccepRequest to requestQueue, and both
        // stay null until initRequest assigns them.
        initRequest();
        initView();

        return view;
    }

    private void initRequest() {
        loginToken= InitLoginToken.getLoginToken(getActivity());

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        final String toBeAccepUrl=AllUrl.ip + "ordersManNoRecep.action";
        toBeAccepRequest=new StringRequest(Request.Method.POST, toBeAccepUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley may deliver the response after the fragment is detached, when getActivity
                // would return null, so the response is dropped then.
                if (!isAdded()) { return; }
                Log.i("TAG", "onResponse: 待收货"+response);
                Gson gson=new Gson();
                ToBeAcceptBean toBeAcceptBean=gson.fromJson(response, ToBeAcceptBean.class);
                // Any return code other than 0 is shown to the user as the server's own message
                // text.
                if (toBeAcceptBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(getActivity(), "" + toBeAcceptBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls getParams when the request is sent, so the token read in initRequest is
            // the one posted; the page number is fixed at 1 here.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> toBeAccepMap = new HashMap<>();
                toBeAccepMap.put("loginToken", loginToken);
                toBeAccepMap.put("pageNo", "1");
                return toBeAccepMap;
            }
        };


        final String enSuretoBeRecepUrl=AllUrl.ip + "ordersManRecep.action";
        // Confirms receipt. The toast says 确定收货 only when the server accepted it, and shows the
        // server's message otherwise.
        enSureAccepRequest=new StringRequest(Request.Method.POST,enSuretoBeRecepUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) { return; }
                Log.i("TAG", "onResponse: 确定收货"+response);
                ToBeAcceptBean recepBean = new Gson().fromJson(response, ToBeAcceptBean.class);
                if (recepBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(getActivity(), "" + recepBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "确定收货", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            // Because getParams runs at send time, orderNo is whatever huidiao stored last before
            // the confirm tap, not its value when this request was built.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> enSuretoBeRecepMap=new HashMap<>();
                enSuretoBeRecepMap.put("loginToken",loginToken);
                //点的那一行的订单号
                enSuretoBeRecepMap.put("orderNo",orderNo);
                return enSuretoBeRecepMap;
            }
        };



    }

    private void initView() {
        indent_manager_to_be_accep_fragment_layout_listView=view.findViewById(R.id.indent_manager_to_be_accep_fragment_layout_listView);

        indent_manager_to_be_accep_fragmant_sure_acceptgoods_layout=view.findViewById(R.id.indent_manager_to_be_accep_fragmant_sure_acceptgoods_layout);

        indent_manager_tobe_accep_fragment_sure_to_layout=view.findViewById(R.id.indent_manager_tobe_accep_fragment_sure_to_layout);

        indent_manager_tobe_accep_fragment_EnSure=view.findViewById(R.id.indent_manager_tobe_accep_fragment_EnSure);

        //用来访问服务获取数据
        requestQueue.add(toBeAccepRequest);

        // initAdapter needs the ListView found above, and initListener needs the three panel views
        // found above.
        initAdapter();
        initListener();
    }

    private void initAdapter() {
        // Fills the rows with "0", "1", "2", after the rows of an earlier view are dropped. These
        // three strings are the adapter's only data in this class.
        list.clear();
        for (int i=0;i<3;i++){
            list.add(""+i);
        }

        // A new callback is made each time the view is built; as an inner class it writes straight
        // into this fragment's orderNo and panel fields.
        acceptHuidiao=new AcceptHuidiao();

        IndentManagerToBeAccepFragmentListViewAdapter adapter=new IndentManagerToBeAccepFragmentListViewAdapter(list,getActivity(),acceptHuidiao );
        indent_manager_to_be_accep_fragment_layout_listView.setAdapter(adapter);
    }

    private void initListener() {
        // Setting a click listener makes the panel clickable, so taps on its background are
        // consumed here and do nothing else.
        indent_manager_to_be_accep_fragmant_sure_acceptgoods_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Hides the panel without sending anything; orderNo keeps the chosen order until the next
        // huidiao call overwrites it.
        indent_manager_tobe_accep_fragment_sure_to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indent_manager_to_be_accep_fragmant_sure_acceptgoods_layout.setVisibility(View.GONE);
            }
        });


        indent_manager_tobe_accep_fragment_EnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the request is queued, so it disappears at once
                // whether or not the server later accepts the confirmation.
                indent_manager_to_be_accep_fragmant_sure_acceptgoods_layout.setVisibility(View.GONE);
                //点击确定收货, 隐藏窗口并访问服务
                requestQueue.add(enSureAccepRequest);
            }
        });
    }


    /*定义点击确定收货接口回调*/
    public class AcceptHuidiao implements IndentManagerPublicInterface {
        @Override
        public void huidiao(String order) {

            // Called from the adapter with the row's order when its confirm action is chosen. It
            // keeps the order for the confirm request and reveals the panel.
            orderNo = order;
            indent_manager_to_be_accep_fragmant_sure_acceptgoods_layout.setVisibility(View.VISIBLE);
        }
    }


}
