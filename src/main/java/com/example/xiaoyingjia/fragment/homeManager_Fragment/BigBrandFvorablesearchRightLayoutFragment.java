/*
 * Shows the right-hand result list of a brand search for one shop type. onCreateView reads
 * shopTypeId from the arguments, keeping "1" if it is absent. initRequest then builds a Volley
 * POST for the first page, and initView sends it and wires the item clicks. The response is parsed
 * with Gson: a non-zero return code shows the server message, and otherwise the record list
 * replaces the field and a new adapter is set. Tapping a row opens the shop information screen for
 * that record's shopCode, read from the same list the adapter was built on.
 */
package com.example.xiaoyingjia.fragment.homeManager_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.example.xiaoyingjia.Bean.homeBean.bigBrand.BigBrandTrySearchBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.BigBrandFvorable.ShopBigBrandImformationActivity;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.BigBrandFvorableSearchRightFragmentListViewAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigBrandFvorablesearchRightLayoutFragment extends Fragment {
    private View view;
    private Bundle bundle;
    private RequestQueue requestQueue;
    private StringRequest bigTypeSearchRequest;
    private BigBrandTrySearchBean bigBrandTrySearchBean;
    /**
     * This starts empty and is replaced as a whole by a successful response. Item positions from
     * the ListView index into it, so it must stay the list the current adapter was built from.
     */
    private List<BigBrandTrySearchBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private ListView activity_big_brand_fvorable_search_Right_Layout_fragment_listView;
    /**
     * This is the default used when the arguments carry no shopTypeId; it is sent as-is in the
     * POST body.
     */
    private String shopTypeId = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_big_brand_fvorable_search_right_layout_fragment, null);
        bundle = getArguments();
        // Only a non-null value from the arguments overrides the default, so a missing key keeps
        // "1".
        if (bundle.getString("shopTypeId") != null) { shopTypeId = bundle.getString("shopTypeId"); }
        // initRequest must come before initView, because initView adds bigTypeSearchRequest to the
        // queue and both are created in initRequest.
        initRequest();
        initView();

        return view;
    }

    private void initRequest() {
        // A new queue per view creation; each opening of this fragment starts its own queue, and
        // onDestroy stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        // The endpoint is a path appended to the shared AllUrl.ip base.
        String bigTypeSearchUrl = AllUrl.ip + "bigTypeSearch.action";
        bigTypeSearchRequest = new StringRequest(
                Request.Method.POST,
                bigTypeSearchUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: 大牌聚惠-分类-右侧信息" + response);
                        Gson gson = new Gson();
                        bigBrandTrySearchBean = gson.fromJson(response, BigBrandTrySearchBean.class);
                        // A return code of 0 means success. Any other code shows the server's msg
                        // in a toast and leaves the list and adapter as they were.
                        if (bigBrandTrySearchBean.getMessage().getReturnCode() != 0) {
                            Toast.makeText(getActivity(), "" + bigBrandTrySearchBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // This replaces the list reference rather than adding to it, and then
                            // builds a fresh adapter over it, so the rows always show the latest
                            // response.
                            list = bigBrandTrySearchBean.getPageModel().getRecordList();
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
                Map<String, String> bigTypeSearchMap = new HashMap<>();
                // The page is fixed at 1, so only the first page of results is ever requested.
                bigTypeSearchMap.put("pageNo", "1");
                bigTypeSearchMap.put("shopTypeId", shopTypeId);
                return bigTypeSearchMap;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    private void initView() {
        activity_big_brand_fvorable_search_Right_Layout_fragment_listView = (ListView) view.findViewById(R.id.activity_big_brand_fvorable_search_Right_Layout_fragment_listView);
        // The request is sent only after the ListView field is set, because the response handler's
        // initAdapter writes into it.
        requestQueue.add(bigTypeSearchRequest);
        // The click listener goes on before any data arrives. Rows, and so clicks, exist only
        // after initAdapter has run.
        initListener();
    }

    private void initAdapter() {
        BigBrandFvorableSearchRightFragmentListViewAdapter right_adapter = new BigBrandFvorableSearchRightFragmentListViewAdapter(list, getActivity());
        activity_big_brand_fvorable_search_Right_Layout_fragment_listView.setAdapter(right_adapter);
    }

    private void initListener() {
        activity_big_brand_fvorable_search_Right_Layout_fragment_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShopBigBrandImformationActivity.class);
                Bundle bundle = new Bundle();
                // The empty-string prefix turns shopCode into a String whatever its type, since
                // the extra is read as a string.
                bundle.putString("shopCode",""+list.get(position).getShopCode());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
