/*
 * Shows part-time jobs for the city saved in the "location" preferences, and lets the user filter
 * them by area or sort them by pay. Two Volley POST requests are built once in initRequest and
 * re-queued whenever a filter changes. The job request posts findPartJobMap plus page and price
 * flags, then refills the shared list and notifies the adapter. The area request runs only on the
 * first tap of the area selector and fills list_ares, which backs both the drop-down ListView and
 * the flow layout. Both area pickers go through setShaixuanSelector, which rebuilds the filter
 * map, resends the job request and moves the highlight.
 */
package com.example.xiaoyingjia.activity.home_activity.PartTimeJob;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.xiaoyingjia.Bean.homeBean.FindPartJobBean;
import com.example.xiaoyingjia.Bean.homeBean.FindPartJobCityListBean;
import com.example.xiaoyingjia.Bean.homeBean.partjob.FindPartJobSelectorAresAdapter;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.FindPartJobListViewAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPartJobActivity extends AppCompatActivity {
    private RequestQueue requestQueue;
    private StringRequest findPartJobRequest;
    private PullToRefreshListView found_partjob_Activity_listView;
    private ImageView activity_found_part_job_back;
    /**
     * Rows shown by the job adapter; the same instance is cleared and refilled on each response,
     * so the adapter's reference stays valid.
     */
    private List<FindPartJobBean.JusBean> list = new ArrayList<>();
    private FindPartJobListViewAdapter adapter;
    private LinearLayout find_part_job_location_layout;
    private ListView find_part_job_location_listView;
    private TextView find_part_job_selector_location_TV;
    private ImageView find_part_job_location_listView_foot;
    /**
     * Filter fields for the job request, holding either "city" or "area" but not both; getParams
     * adds pageNo and priceTag into this same map at send time.
     */
    private Map<String, String> findPartJobMap;
    private StringRequest showAreasByCityNameRequest;
    private SharedPreferences sharedPreferences;
    private String city = "";//默认的地点
    /**
     * Area choices: index 0 is the local all-areas item and the server's areas follow, so a
     * position in the drop-down list or the flow layout indexes straight into this list.
     */
    private List<FindPartJobCityListBean.AreasBean> list_ares = new ArrayList<>();
    private FindPartJobCityListBean findPartJobCityListBean;
    private String area;
    /**
     * Either "n" or "y", toggled by the pay-rank button and posted as priceTag.
     */
    private String priceTag = "n";
    private TextView find_part_job_pay_rank;
    private RelativeLayout find_part_job_excess_location_layout;
    private LinearLayout find_part_job_excess_locationSelector_layout;
    private FlowLayout find_part_job_excess_locationSelector_FlowLayout;
    private ImageView activity_found_part_job_shaixuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_part_job);
        // initRequest must come first, because initView builds the adapter with requestQueue and
        // immediately queues findPartJobRequest.
        initRequest();
        initView();
    }

    /**
     * 初始化网络请求
     */
    private void initRequest() {
        requestQueue = Volley.newRequestQueue(FindPartJobActivity.this);
        String find_partjob_Url = AllUrl.ip + "findJob.action";
        String find_partjob_Cityurl = AllUrl.ip + "showAreasByCityName.action";
        //首先用于初始化查询地址的请求
        showAreasByCityNameRequest = new StringRequest(Request.Method.POST,
                find_partjob_Cityurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 寻找兼职地址列表" + response);

                Gson gson = new Gson();
                findPartJobCityListBean = gson.fromJson(response, FindPartJobCityListBean.class);
                // A non-zero return code means failure; the server's message is shown and
                // list_ares stays empty, so the next tap on the selector asks again.
                if (findPartJobCityListBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(FindPartJobActivity.this, findPartJobCityListBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    initAdressAdapter();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> showAreasByCityNamemap = new HashMap<>();
                // The city is read when the request is sent, not when it is built;
                // sharedPreferences is assigned later in initView, and this request is only queued
                // from a click after that.
                showAreasByCityNamemap.put("city", sharedPreferences.getString("city", ""));

                return showAreasByCityNamemap;
            }
        };


        /**
         * 再用于初始化寻找兼职的请求
         */
        findPartJobRequest = new StringRequest(Request.Method.POST,
                find_partjob_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 寻找兼职" + response);

                Gson gson = new Gson();
                FindPartJobBean findPartJobBean = gson.fromJson(response, FindPartJobBean.class);
                // On a non-zero return code only a toast is shown and the current rows are kept.
                if (findPartJobBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(FindPartJobActivity.this, findPartJobBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                } else {

                    // New results replace the rows in the list the adapter holds, so notifying the
                    // adapter is enough to show them.
                    list.clear();
                    list.addAll(findPartJobBean.getJus());
                    initViewAdapter();
                    found_partjob_Activity_listView.onRefreshComplete();

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Ends the pull indicator even when the request fails, so the list does not stay
                // in its refreshing state.
                found_partjob_Activity_listView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These puts go into findPartJobMap itself, so every send, including re-queues of
                // this same request object, posts the priceTag current at that moment and always
                // asks for page "1".
                findPartJobMap.put("pageNo", "1");//分页的起始页
                findPartJobMap.put("priceTag", priceTag);//是否按价格排序
                return findPartJobMap;
            }
        };
    }

    /**
     * 显示查询地址的布局
     */
    private void initAdressAdapter() {

        // The all-areas item is built locally and put first, so position 0 always means "no area
        // filter" in setShaixuanSelector.
        FindPartJobCityListBean.AreasBean areasBean = new FindPartJobCityListBean.AreasBean();
        //为list_ares中添加查询全部区域需要的item
        areasBean.setArea("全部区域");
        list_ares.add(areasBean);
        list_ares.addAll(findPartJobCityListBean.getAreas());

        final FindPartJobSelectorAresAdapter adapter = new FindPartJobSelectorAresAdapter(list_ares, FindPartJobActivity.this);
        find_part_job_location_listView.setAdapter(adapter);

        // One flow item per entry of list_ares, starting with the all-areas item, so a flow item
        // exists for every list row.
        for (int i = 0; i < list_ares.size(); i++) {
            View view = LayoutInflater.from(FindPartJobActivity.this).inflate(R.layout.near_by_play_flowlayout_item_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.near_by_play_flowLayout_TextView);
            textView.setText(list_ares.get(i).getArea());
            find_part_job_excess_locationSelector_FlowLayout.addView(view);
            // The index tag lets the click find the matching list_ares entry and the drop-down row
            // at the same position.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // The drop-down row at that index is passed in, then the flow panel is hidden.
                    setShaixuanSelector(find_part_job_location_listView.getChildAt(index), index);
                    find_part_job_excess_location_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 初始化获取的控件
     */

    private void initView() {
        found_partjob_Activity_listView = (PullToRefreshListView) findViewById(R.id.found_partjob_Activity_listView);
        // Only pulling past the end of the list shows the refresh indicator.
        found_partjob_Activity_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        activity_found_part_job_back = (ImageView) findViewById(R.id.activity_found_part_job_back);
        find_part_job_location_layout = (LinearLayout) findViewById(R.id.find_part_job_location_layout);
        find_part_job_location_listView = (ListView) findViewById(R.id.find_part_job_location_listView);
        find_part_job_selector_location_TV = (TextView) findViewById(R.id.find_part_job_selector_location_TV);
        find_part_job_location_listView_foot = (ImageView) findViewById(R.id.find_part_job_location_listView_foot);
        find_part_job_pay_rank = (TextView) findViewById(R.id.find_part_job_pay_rank);
        find_part_job_excess_location_layout = (RelativeLayout) findViewById(R.id.find_part_job_excess_location_layout);
        find_part_job_excess_locationSelector_layout = (LinearLayout) findViewById(R.id.find_part_job_excess_locationSelector_layout);
        find_part_job_excess_locationSelector_FlowLayout = (FlowLayout) findViewById(R.id.find_part_job_excess_locationSelector_FlowLayout);

        sharedPreferences = getSharedPreferences("location", Context.MODE_APPEND);
        adapter = new FindPartJobListViewAdapter(list, FindPartJobActivity.this, requestQueue);
        found_partjob_Activity_listView.setAdapter(adapter);

        findPartJobMap = new HashMap<>();
        // The saved city is kept in a field so choosing all areas later can rebuild the map with
        // it.
        city = sharedPreferences.getString("city", "");
        findPartJobMap.put("city", city);//城市

        // The first load uses only the city filter and priceTag "n".
        requestQueue.add(findPartJobRequest);//发送网络请求
        initListener();
    }

    /**
     * 当更改数据之后进行通知刷新
     */

    private void initViewAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加各种监听事件
     */
    private void initListener() {
        activity_found_part_job_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });


        //添加筛选地点的按钮
        find_part_job_selector_location_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find_part_job_location_layout.setVisibility(View.VISIBLE);
                //当数据未初始化时
                if (list_ares.size() <= 0) {
                    requestQueue.add(showAreasByCityNameRequest);
                }
            }
        });

        //	通过底部遮罩层关闭地点选择
        find_part_job_location_listView_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find_part_job_location_layout.setVisibility(View.GONE);
            }
        });

        // An empty listener makes the panel consume taps, so they do not reach the views behind
        // it.
        find_part_job_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        find_part_job_location_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //完成显示固定位置的显示状态，更改请求数据
                setShaixuanSelector(view, position);
            }
        });

        //添加对根据价格筛选的选择
        find_part_job_pay_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag: from "n" it becomes "y" with the label selected and
                // red, a second tap returns it to "n" and grey.
                if (priceTag.equals("n")) {
                    priceTag = "y";
                    find_part_job_pay_rank.setSelected(true);
                    find_part_job_pay_rank.setTextColor(Color.rgb(247, 78, 56));
                } else {
                    priceTag = "n";
                    find_part_job_pay_rank.setSelected(false);
                    find_part_job_pay_rank.setTextColor(Color.rgb(153, 153, 153));
                }
                // The job list is requested again so the new sort order takes effect.
                requestQueue.add(findPartJobRequest);
            }
        });

        //对是否有城市的子地点的多余相应地域
        find_part_job_excess_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find_part_job_excess_location_layout.setVisibility(View.GONE);
            }
        });

        //显示子地址选择框
        find_part_job_excess_locationSelector_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find_part_job_excess_locationSelector_FlowLayout.setVisibility(View.VISIBLE);
            }
        });

        //ListView的ItemClick事件，进行页面跳转
        found_partjob_Activity_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindPartJobActivity.this,PartJobParticularsActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position is shifted down by one before indexing list, so row
                // position 1 maps to list index 0.
                bundle.putString("jobId",list.get(position-1).getJob().getJobId()+"");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }
    /**
     * 显示选择的条件
     */
    private void setShaixuanSelector(View v, int position) {
        // Position 0 is the all-areas item; for example, position 2 picks list_ares.get(2), the
        // second area returned by the server.
        if (position == 0) {
            //在0位置代表查询全部区域
            findPartJobMap = new HashMap<>();
            findPartJobMap.put("city", city);//城市
            find_part_job_selector_location_TV.setText(" 全部区域 ");
        } else {
            area = list_ares.get(position).getArea();
            // The map is replaced, not updated, so an area filter is sent without the city field.
            findPartJobMap = new HashMap<>();
            findPartJobMap.put("area", area);//区域
            find_part_job_selector_location_TV.setText(" " + area + " ");
        }
        // Queued after the map is replaced, so the request posts the new filter.
        requestQueue.add(findPartJobRequest);
        find_part_job_location_layout.setVisibility(View.GONE);
        // getChildAt counts only rows that are currently laid out; if the chosen row is not among
        // them the lookup throws, and the catch lets the flow-layout update below still run.
        try {

            find_part_job_selector_location_TV.setTextColor(Color.rgb(247, 78, 56));
            // Hides every row's selection marker first, so only the chosen row's marker is visible
            // afterwards.
            for (int i = 0; i < find_part_job_location_listView.getChildCount(); i++) {
                View view = find_part_job_location_listView.getChildAt(i);
                View selectorView = view.findViewById(R.id.find_part_job_listView_item_isSelector);
                selectorView.setVisibility(View.GONE);
            }

            find_part_job_selector_location_TV.setSelected(true);
            View selectedRow = find_part_job_location_listView.getChildAt(position);
            View selectorView = selectedRow.findViewById(R.id.find_part_job_listView_item_isSelector);
            selectorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        //只让选中的子地址不可以点击
        for (int i = 0; i < find_part_job_excess_locationSelector_FlowLayout.getChildCount(); i++) {
            ((LinearLayout) find_part_job_excess_locationSelector_FlowLayout.getChildAt(i)).getChildAt(0).setEnabled(true);
        }
        ((LinearLayout) find_part_job_excess_locationSelector_FlowLayout.getChildAt(position)).getChildAt(0).setEnabled(false);
    }
}
