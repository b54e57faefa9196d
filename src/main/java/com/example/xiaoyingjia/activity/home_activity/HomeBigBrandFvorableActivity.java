/*
 * Shows the big-brand page. On creation it builds a Volley POST request for the first page and
 * queues it once the views are bound. Gson parses the JSON reply into a BigBrandBean, and when the
 * return code is zero the whole bean goes to a two-column grid adapter. A non-zero return code
 * only shows the server's message in a toast and attaches no adapter. The back arrow closes the
 * screen, and the search icon opens the big-brand search screen.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.bigBrand.BigBrandBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.BigBrandFvorable.BigBrandFvorableSearchActivity;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.BigBrandFvorableMainRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HomeBigBrandFvorableActivity extends AppCompatActivity {

    private ScrollView home_big_brand_fvorable_scrollView;
    private RecyclerView activity_home_big_brand_fvorable_recyclerView;
    private ImageView activity_home_big_brand_fvorable_search;

    private StringRequest bigBrandRequest ;
    private RequestQueue requestQueue ;
    /**
     * Filled by the response listener and read by initAdapter, which runs only after a successful
     * parse.
     */
    private BigBrandBean bigBrandBean;
    private ImageView activity_home_big_brand_fvorable_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_big_brand_fvorable);
        // initRequest must run before initView, because initView queues bigBrandRequest, which
        // initRequest creates.
        initRequest();
        initView();
    }

    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        String bigBrandUrl = AllUrl.ip + "bigsHome.action";
        bigBrandRequest = new StringRequest(Request.Method.POST, bigBrandUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 大牌聚会" + response);
                Gson gson = new Gson();
                bigBrandBean = gson.fromJson(response , BigBrandBean.class);
                // Any return code other than zero counts as a failure; prefixing an empty string
                // turns the message into text even when it is null.
                if (bigBrandBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(HomeBigBrandFvorableActivity.this, ""+bigBrandBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    initAdapter();
                }
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String> bigBrandMap = new HashMap<String ,String>();
                // Only page 1 is ever requested, because the page number is fixed here.
                bigBrandMap.put("pageNo" , "1") ;
                return bigBrandMap ;
            }
        } ;
    }

    private void initView() {
        activity_home_big_brand_fvorable_recyclerView = (RecyclerView) findViewById(R.id.activity_home_big_brand_fvorable_recyclerView);
        activity_home_big_brand_fvorable_search = (ImageView) findViewById(R.id.activity_home_big_brand_fvorable_search);
        home_big_brand_fvorable_scrollView = (ScrollView) findViewById(R.id.home_big_brand_fvorable_scrollView);
        activity_home_big_brand_fvorable_back = (ImageView) findViewById(R.id.activity_home_big_brand_fvorable_back);
        // The request is sent only after the RecyclerView is bound, so the response listener can
        // attach the adapter to it.
        requestQueue.add(bigBrandRequest);
        initListener();
    }

    // 添加适配器
    private void initAdapter() {
        // Two columns per row; setSpanCount then makes the first item take a whole row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this , 2);
        setSpanCount(gridLayoutManager);
        activity_home_big_brand_fvorable_recyclerView.setLayoutManager(gridLayoutManager);
        BigBrandFvorableMainRecyclerViewAdapter adapter = new BigBrandFvorableMainRecyclerViewAdapter(bigBrandBean , this) ;
        activity_home_big_brand_fvorable_recyclerView.setAdapter( adapter);
    }

    private void initListener() {
        activity_home_big_brand_fvorable_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity_home_big_brand_fvorable_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeBigBrandFvorableActivity.this , BigBrandFvorableSearchActivity.class) ;
                startActivity(intent);
            }
        });
    }

    private void setSpanCount(final GridLayoutManager gridLayoutManager) {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item 0 spans all columns. With 2 columns, position 0 gets size 2 and fills its
                // row, while position 5 gets 1 and shares a row with a neighbour.
                return position == 0? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }
}
