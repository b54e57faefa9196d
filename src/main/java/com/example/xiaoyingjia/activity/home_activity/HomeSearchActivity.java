/*
 * Runs the home search screen. A typed query, a tapped hot tag or a tapped history entry is stored
 * in searchContent, then the one prepared Volley POST request is queued, sending that text as the
 * name parameter. A successful reply is parsed with Gson and shown in a shop list that replaces
 * the hot-tag and history area, and tapping a shop opens its detail screen with its id. Past
 * queries live in SharedPreferences as a count plus keys "0", "1" and so on; setHistrory appends
 * new ones and initHistory reloads them into the history list. The clear icon wipes that store.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.xiaoyingjia.Bean.homeBean.HomeSearchBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.HomeSearchHistoryAdapter;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.HomeSearchListViewAdapter;
import com.example.xiaoyingjia.toolClass.SetScollViewDowwnListViewHeight;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSearchActivity extends AppCompatActivity {

    private EditText home_search_content;
    private FlowLayout home_search_hot_type1;
    private TextView home_search_btn;
    private ImageView activity_home_search_back;
    private String searchContent;
    private LinearLayout home_search_after_search;

    private ListView home_search_listView;
    private LinearLayout home_search_listView_Empty;
    private StringRequest homeSearchRequest ;
    private HomeSearchBean homeSearchBean ;
    private RequestQueue requestQueue ;
    /**
     * Replaced with a fresh empty list before every search, then by the reply's list when it has
     * one.
     */
    private List<HomeSearchBean.ShopListBean> shopList = new ArrayList<>();
    private SharedPreferences sp;
    /**
     * In-memory copy of the stored history, in the order the queries were first saved.
     */
    private List<String> listHisTrory = new ArrayList<>();

    private ListView home_search_hisTory_listView;
    private ImageView clear_btn;
    private HomeSearchHistoryAdapter homeSearchHistoryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);

        // initRequest runs first so the click handlers always find a request to queue; initView
        // must precede initHistory and initListener, which use the views it binds.
        initRequest();
        initView();
        initHistory();
        initListener();
    }

    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        String homeSearchUrl = AllUrl.ip + "homeSearch.action";
        homeSearchRequest = new StringRequest(Request.Method.POST, homeSearchUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 主页搜索" + response);
                Gson gson = new Gson();
                homeSearchBean = gson.fromJson(response , HomeSearchBean.class);
                // A non-zero return code shows the server's message and leaves the previous
                // results on screen, since initShopAdapter is not called.
                if (homeSearchBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(HomeSearchActivity.this, ""+ homeSearchBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    // A null shopList in the reply keeps the current list, which the click
                    // handlers replace with an empty one just before sending.
                    if (homeSearchBean.getShopList() != null)
                         shopList = homeSearchBean.getShopList();
                    initShopAdapter();
                }
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String ,String> homeSearchMap = new HashMap<String ,String>();
                // searchContent is read when Volley builds the request body, so every click
                // handler assigns it before queuing the request.
                homeSearchMap.put("name" , searchContent) ;

                return homeSearchMap ;
            }
        } ;
    }

    private void initView() {
        activity_home_search_back = (ImageView) findViewById(R.id.activity_home_search_back);
        home_search_btn  = (TextView) findViewById(R.id.home_search_btn);
        home_search_content = (EditText) findViewById(R.id.home_search_content);

        home_search_hot_type1 = (FlowLayout) findViewById(R.id.home_search_hot_type1);
        home_search_after_search = (LinearLayout) findViewById(R.id.home_search_after_search);

        home_search_listView = (ListView) findViewById(R.id.home_search_listView);
        home_search_hisTory_listView = (ListView) findViewById(R.id.home_search_hisTory_listView);
        home_search_listView_Empty = (LinearLayout) findViewById(R.id.home_search_listView_Empty);
        clear_btn = (ImageView) findViewById(R.id.clear_btn);

    }

    // 初始化历史记录
    private void initHistory(){
        sp = getSharedPreferences("searchRecode", Context.MODE_APPEND);
        // The count key says how many entries exist; they sit under the keys "0" to count minus
        // one.
        int count = sp.getInt("count", 0);
        Log.i("TAG", "initView: "+count);
        listHisTrory.clear();
        for (int i = 0; i < count; i++) {
            // A missing key yields a null entry in the list.
            listHisTrory.add(sp.getString(""+i , null));
        }
        homeSearchHistoryAdapter = new HomeSearchHistoryAdapter(listHisTrory , this);
        home_search_hisTory_listView.setAdapter(homeSearchHistoryAdapter);
        SetScollViewDowwnListViewHeight.setListViewHeight(home_search_hisTory_listView);
    }


    private void initListener() {
        activity_home_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        home_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed and queued as a search, and setHistrory saves it and
                // writes it back into the box.
                shopList = new ArrayList<>();
                searchContent = home_search_content.getText().toString().trim();
                requestQueue.add(homeSearchRequest);
                setHistrory();
            }
        });

        // 大家都在搜
        for (int i = 0; i < home_search_hot_type1.getChildCount(); i++) {
            home_search_hot_type1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopList = new ArrayList<>();
                    searchContent = ((TextView) v).getText().toString().trim();
                    setHistrory();
                    requestQueue.add(homeSearchRequest);
                }
            });
        }

        home_search_hisTory_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap searches again without calling setHistrory, since the entry is
                // already stored.
                shopList = new ArrayList<>();
                searchContent = listHisTrory.get(position);
                requestQueue.add(homeSearchRequest);
                home_search_content.setText(searchContent);
            }
        });

        clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing every key also resets count to zero, so the next saved query goes under
                // key "0".
                sp.edit().clear().commit();
                listHisTrory.clear();
                homeSearchHistoryAdapter.notifyDataSetChanged();
            }
        });

        home_search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeSearchActivity.this , ShopNearByPlayParticularsActivity.class) ;
                Bundle bundle = new Bundle() ;
                // The shop id is passed as a string under "shopId", taken from the item the
                // adapter holds at that position.
                bundle.putString("shopId" , ""+((HomeSearchBean.ShopListBean) parent.getItemAtPosition(position)).getShopId());
                intent.putExtras(bundle) ;
                startActivity(intent);
            }
        });
    }

    // 设置历史记录
    private void setHistrory() {
        // Scans keys 0 to count inclusive; key count has not been written, so it reads as "". With
        // "a" and "b" stored (count 2), query "c" matches nothing, so at i = 2 it is written there
        // and count becomes 3. Query "b" matches at i = 1, and the loop stops without writing. An
        // empty query matches the "" read at i = count, so it is never saved.
        int count =  sp.getInt("count", 0);;
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i <= count; i++) {
            String histroyContent=sp.getString(""+i, "");
            if (!histroyContent.equals(searchContent)){
                if (i == count) {
                    editor.putString(""+count, searchContent);
                    editor.putInt("count", count + 1);
                }
            }else{
                break;
            }
        }
        editor.commit();
        // Reloads the list from preferences so the new entry shows; commit is synchronous, so the
        // reload sees it.
        initHistory();
        home_search_content.setText(searchContent);
    }

    private void initShopAdapter() {
        if (homeSearchBean.getShopList() != null)
            shopList = homeSearchBean.getShopList();
        // The empty view is made visible and then registered with the ListView, which hides it
        // again when the adapter has rows.
        home_search_listView_Empty.setVisibility(View.VISIBLE);
        HomeSearchListViewAdapter adapter = new HomeSearchListViewAdapter(shopList , this) ;
        home_search_listView.setEmptyView(home_search_listView_Empty);
        home_search_listView.setAdapter(adapter);
        // Results take the place of the hot tags and history.
        home_search_after_search.setVisibility(View.GONE);
        SetScollViewDowwnListViewHeight.setListViewHeight(home_search_listView);
    }
}
