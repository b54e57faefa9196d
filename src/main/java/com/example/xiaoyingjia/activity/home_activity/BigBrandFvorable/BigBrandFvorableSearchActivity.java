/*
 * Shows a two-pane category browser for brand shops: a left list of shop categories loaded from
 * the server, and a right pane holding a fragment that lists shops for the chosen category.
 * onCreate builds the category GET request in initRequest, then initView puts the first fragment
 * in the right pane, queues that request and wires the listeners. The response fills left_list and
 * sets the left adapter. A click on a category row highlights it, swaps in a fresh fragment
 * carrying that category's shopTypeId, and hides a marker view inside the clicked row.
 */
package com.example.xiaoyingjia.activity.home_activity.BigBrandFvorable;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.bigBrand.BigBrandTypeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.BigBrandFvorableSearchLeftClassifyListViewAdapter;
import com.example.xiaoyingjia.fragment.homeManager_Fragment.BigBrandFvorablesearchRightLayoutFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BigBrandFvorableSearchActivity extends AppCompatActivity {

    private FragmentManager manager;
    /**
     * Holds a single transaction at a time; a committed transaction cannot be committed again, so
     * the click handler begins a new one before each replace.
     */
    private FragmentTransaction transaction;

    private ImageView activity_big_brand_fvorable_search_back;
    private ListView activity_big_brand_fvorable_search_Leftclassify_listView;
    private LinearLayout activity_big_brand_fvorable_search_Right_Layout;
    /**
     * In the shown code only style[0] is read, as the argument for the first fragment; the left
     * list itself comes from the server, not from this array.
     */
    private String[] style = {"全部分类", "潮流女装", "品牌男装", "个护化妆", "家用电器", "电脑办公", "手机数码", "母婴童装", "图书音像", "门店小吃"};
    /**
     * Replaced wholesale by the server's record list on success; the click handler reads it by
     * adapter position, which matches because the adapter is built from this same list.
     */
    private List<BigBrandTypeBean.PageModelBean.RecordListBean> left_list = new ArrayList<>();
    private RequestQueue requestQueue;
    private BigBrandTypeBean bigBrandTypeBean;
    private StringRequest bigBrandTypeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_brand_fvorable_search);
        // initRequest must come first, because initView queues bigBrandTypeRequest and would
        // otherwise add a null request.
        initRequest();
        initView();
    }

    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        // The endpoint is the shared host prefix in AllUrl.ip followed by the action name, with no
        // query parameters.
        String bigBrandTypeUrl = AllUrl.ip + "bigShopType.action";
        bigBrandTypeRequest = new StringRequest(
                Request.Method.GET,
                bigBrandTypeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse: 大牌聚惠-分类" + response);
                        Gson gson = new Gson();
                        bigBrandTypeBean = gson.fromJson(response, BigBrandTypeBean.class);
                        // A returnCode of 0 means success; any other code shows the server's
                        // message and leaves the left list without an adapter. Volley delivers
                        // this callback on the main thread, so touching views here is allowed.
                        if (bigBrandTypeBean.getMessage().getReturnCode() != 0) {
                            Toast.makeText(BigBrandFvorableSearchActivity.this, "" + bigBrandTypeBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            left_list = bigBrandTypeBean.getPageModel().getRecordList();
                            initAdapter();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        );


    }

    private void initView() {
        activity_big_brand_fvorable_search_Leftclassify_listView = (ListView) findViewById(R.id.activity_big_brand_fvorable_search_Leftclassify_listView);
        activity_big_brand_fvorable_search_Right_Layout = (LinearLayout) findViewById(R.id.activity_big_brand_fvorable_search_Right_Layout);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        activity_big_brand_fvorable_search_back=(ImageView)findViewById(R.id.activity_big_brand_fvorable_search_back);


        BigBrandFvorablesearchRightLayoutFragment fragment = new BigBrandFvorablesearchRightLayoutFragment();
        Bundle bundle = new Bundle();
        // The first fragment gets style[0] ("全部分类") as its "shopTypeId", which asks for the shops
        // of every category; fragments made on a click get a category's id.
        bundle.putString("shopTypeId", style[0]);
        fragment.setArguments(bundle);
        // add is used here because the container starts empty; later clicks use replace so the old
        // fragment is removed rather than stacked.
        transaction.add(R.id.activity_big_brand_fvorable_search_Right_Layout, fragment);
        transaction.commit();
        requestQueue.add(bigBrandTypeRequest);
        initListener();
    }

    private void initAdapter() {
        BigBrandFvorableSearchLeftClassifyListViewAdapter leftadapter = new BigBrandFvorableSearchLeftClassifyListViewAdapter(
                left_list, BigBrandFvorableSearchActivity.this);
        activity_big_brand_fvorable_search_Leftclassify_listView.setAdapter(leftadapter);

    }

    private void initListener() {

        activity_big_brand_fvorable_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity_big_brand_fvorable_search_Leftclassify_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new transaction is begun on each click because the one held in the field was
                // already committed.
                transaction = manager.beginTransaction();
                // child views are indexed by visible row, not by adapter position
                int childIndex = position - parent.getFirstVisiblePosition();
                // Every visible row is reset to the light gray background first, so the highlight
                // moves with the click; only on-screen children exist, so off-screen rows are not
                // touched.
                for (int i = 0; i < activity_big_brand_fvorable_search_Leftclassify_listView.getChildCount(); i++) {
                    activity_big_brand_fvorable_search_Leftclassify_listView.getChildAt(i).setBackgroundColor(Color.rgb(243, 245, 247));
                }
                // For example, with adapter rows 4 to 11 on screen and position 6 clicked,
                // childIndex is 2 and the third visible child turns white.
                activity_big_brand_fvorable_search_Leftclassify_listView.getChildAt(childIndex).setBackgroundColor(Color.WHITE);
                BigBrandFvorablesearchRightLayoutFragment fragment = new BigBrandFvorablesearchRightLayoutFragment();
                Bundle bundle = new Bundle();
                // The numeric category id is turned into a string by concatenation, since the
                // fragment reads "shopTypeId" as a string argument.
                bundle.putString("shopTypeId", "" + left_list.get(position).getShopTypeId());
                fragment.setArguments(bundle);
                transaction.replace(R.id.activity_big_brand_fvorable_search_Right_Layout, fragment);
                transaction.commit();
                // All visible rows show their marker view, then the clicked row's marker is
                // hidden, mirroring the background highlight above.
                for (int i = 0; i < activity_big_brand_fvorable_search_Leftclassify_listView.getChildCount(); i++) {
                    activity_big_brand_fvorable_search_Leftclassify_listView.getChildAt(i).findViewById(R.id.activity_big_brand_fvorable_search_leftclassify_listview_item_view).setVisibility(View.VISIBLE);
                }
                activity_big_brand_fvorable_search_Leftclassify_listView.getChildAt(childIndex).findViewById(R.id.activity_big_brand_fvorable_search_leftclassify_listview_item_view).setVisibility(View.GONE);

            }
        });
    }
}
