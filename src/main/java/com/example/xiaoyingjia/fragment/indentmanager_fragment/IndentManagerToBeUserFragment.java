/*
 * Lists the user's orders awaiting use in a pull-to-refresh list, loaded page by page from
 * POnoUses.action. pageNo is shared state: onResume resets it to 1, each pull-up increments it
 * before the request is queued, and a failed request steps it back. A return code of 5 reveals a
 * login layout, other nonzero codes toast the server message, and 0 adds the page's records. A
 * row's callback stores its order number, checks camera permission and opens the scanner. A
 * successful scan's text becomes addrIp and is posted with that order to addPrintTask.action.
 */
package com.example.xiaoyingjia.fragment.indentmanager_fragment;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.indentBean.ToBeUserdBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.indentManager.IntentManagerToBeUserListViewAdapter;
import com.example.xiaoyingjia.interface_quote.IndentManagerInterface;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndentManagerToBeUserFragment extends Fragment {
    private View view;

    private PullToRefreshListView indent_manager_to_be_user_fragment_listView;

    /**
     * Handed to the adapter in initView; the response handler clears or appends to it, then
     * notifies the adapter.
     */
    private List<ToBeUserdBean.PageModelBean.RecordListBean> list = new ArrayList<>();

    private IntentManagerToBeUserListViewAdapter intentManagerToBeUserListViewAdapter;

    private MyCallBack myCallBack;

    private RequestQueue requestQueue;

    /*登录取得的token*/
    private String loginToken;

    private StringRequest toBeUserRequest;

    private StringRequest addPrintTaskRequest;

    /**
     * Tags the scanner launch so that onActivityResult handles only results coming back from it.
     */
    private int REQUEST_CODE = 1;
    //订单ID
    private String orderNo;
    //扫描二维码得到的地址
    private String addrIp;
    //请求的页码
    private int pageNo = 1;

    //空布局
    private LinearLayout indent_manager_to_be_user_fragment_listView_Empty;

    //用于登录
    private FrameLayout indent_manager_tobe_user_toLogin;

    private SharedPreferences loginSharedPreferences;

    //权限工具
    private PermissionTool permissionTool;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.intent_manager_to_be_user_fragment_layout, null);
        /*扫描二维码前用来检查相机权限*/
        permissionTool = new PermissionTool(getContext());

        // Order matters: initRequest creates requestQueue and toBeUserRequest, which initView then
        // queues, and initListener needs the list view found by initView.
        initRequest();
        initView();
        initListener();

        return view;
    }

    private void initRequest() {
        loginToken = InitLoginToken.getLoginToken(getActivity());
        // The null check keeps one queue for the fragment even though onResume calls initRequest
        // again.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        //待使用的服务
        final String toBeUserUrl = AllUrl.ip + "POnoUses.action";
        toBeUserRequest = new StringRequest(Request.Method.POST, toBeUserUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response may arrive after the fragment is detached, when getActivity and
                // getContext would return null, so it is dropped then.
                if (!isAdded()) { return; }
                Log.i("TAG", "onResponse: 待使用" + response);
                Gson gson = new Gson();
                ToBeUserdBean toBeUserdBean = gson.fromJson(response, ToBeUserdBean.class);
                // Every branch calls onRefreshComplete so a pull-up spinner does not stay open;
                // code 5 also reveals the login layout that initView hides.
                if (toBeUserdBean.getMessage().getReturnCode() == 5) {
                    indent_manager_tobe_user_toLogin.setVisibility(View.VISIBLE);
                    indent_manager_to_be_user_fragment_listView.onRefreshComplete();
                } else if (toBeUserdBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(getActivity(), "" + toBeUserdBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                    indent_manager_to_be_user_fragment_listView.onRefreshComplete();
                } else if (toBeUserdBean.getMessage().getReturnCode() == 0) {
                    // An empty page means there is nothing more to load.
                    if (toBeUserdBean.getPageModel().getRecordList().size() == 0) {
                        Toast.makeText(getContext(), "没有了", Toast.LENGTH_SHORT).show();
                        indent_manager_to_be_user_fragment_listView.onRefreshComplete();
                    } else {
                        // The first page replaces the rows; each later page adds to the rows
                        // already loaded.
                        if (pageNo == 1) {
                            list.clear();
                        }
                        // For example, page 1 with 10 records leaves 10 rows; a pull then fetches
                        // page 2, and 10 more records make 20 rows.
                        list.addAll(toBeUserdBean.getPageModel().getRecordList());
                        initAdapter();
                        indent_manager_to_be_user_fragment_listView.onRefreshComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Ends the pull-up spinner on failure. pageNo was already incremented in onRefresh
                // and steps back, so the next pull asks for the failed page again.
                pageNo--;
                indent_manager_to_be_user_fragment_listView.onRefreshComplete();
            }
        }) {
            // Volley reads these when the request is sent, so pageNo is the value after any
            // increment in onRefresh or reset in onResume.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> toBeUserMap = new HashMap<>();
                toBeUserMap.put("loginToken", loginToken);
                toBeUserMap.put("pageNo", "" + pageNo);
                return toBeUserMap;
            }
        };

        final String addPrintTaskUrl = AllUrl.ip + "addPrintTask.action";
        // Its parameters are read at send time from addrIp, set by the scan result, and orderNo,
        // set by the row callback before the scan.
        addPrintTaskRequest = new StringRequest(Request.Method.POST, addPrintTaskUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> addPrintTaskMap = new HashMap<>();
                addPrintTaskMap.put("addrIp", addrIp);
                addPrintTaskMap.put("orderNo", orderNo);
                return addPrintTaskMap;
            }
        };

    }

    private void initView() {
        indent_manager_to_be_user_fragment_listView = view.findViewById(R.id.indent_manager_to_be_user_fragment_listView);
        myCallBack = new MyCallBack();

//        设置为上拉加载
        indent_manager_to_be_user_fragment_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // Built anew on every initView call, wrapping the same list field and callback object.
        intentManagerToBeUserListViewAdapter = new IntentManagerToBeUserListViewAdapter(list, getActivity(), myCallBack);
        indent_manager_to_be_user_fragment_listView.setAdapter(intentManagerToBeUserListViewAdapter);

        //添加空布局
        indent_manager_to_be_user_fragment_listView_Empty = view.findViewById(R.id.indent_manager_to_be_user_fragment_listView_Empty);
        // The list shows this layout while the adapter has no rows, for example before the first
        // page arrives.
        indent_manager_to_be_user_fragment_listView.setEmptyView(indent_manager_to_be_user_fragment_listView_Empty);

        indent_manager_tobe_user_toLogin = view.findViewById(R.id.indent_manager_tobe_user_toLogin);
        //登录布局默认不可见
        indent_manager_tobe_user_toLogin.setVisibility(View.GONE);
        // Posts the request with the current pageNo, which is 1 on first display and after
        // onResume.
        requestQueue.add(toBeUserRequest);

    }

    private void initListener() {
        // Set only from onCreateView; later initView calls find the same widget in the same
        // inflated view, so this listener stays attached.
        indent_manager_to_be_user_fragment_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With page 2 loaded, a pull sets pageNo to 3; if that request fails the error
                // listener returns it to 2, and the next pull asks for 3 again.
                pageNo++;
                requestQueue.add(toBeUserRequest);
            }
        });
    }

    private void initAdapter() {
        // Only redraws; the rows themselves were already changed in the response handler.
        intentManagerToBeUserListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initRequest and initView run again on every resume. This builds new request objects and
        // a new adapter around the same list, and posts the request for the first page.
        pageNo = 1;
        initRequest();
        initView();
    }


    /**
     * 列表项的扫码回调
     */
    private class MyCallBack implements IndentManagerInterface {
        @Override
        public void callBack(String order) {
            // Stored before scanning because the scan result arrives later in onActivityResult,
            // where addPrintTaskRequest reads it.
            orderNo = order;
            if (permissionTool.onCamera()) {
                saoyisao();
            } else {
                Toast.makeText(getActivity(), "请允许/添加相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //跳转到二维码扫描界面
    public void saoyisao() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The scanner's result comes back to onActivityResult carrying this request code.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, or an Intent without extras, ends handling silently.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Only the two known result types act: success queues the print task with the
                // scanned text as addrIp, and failure shows a toast.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    addrIp = bundle.getString(CodeUtils.RESULT_STRING);
                    requestQueue.add(addPrintTaskRequest);
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
