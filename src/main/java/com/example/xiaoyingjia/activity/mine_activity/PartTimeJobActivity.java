/*
 * Shows the signed-in user's part-time job records in a pull-to-refresh list, fetched one page at
 * a time by a single reusable Volley POST request. Two tab layouts decide which kind of record the
 * server returns by setting "tag" in the shared parameter map. They also reset paging, empty the
 * shared record list and give the list a fresh adapter. Each successful response appends its
 * records to that list and refreshes the adapter. Pulling up from the bottom increments pageNo and
 * re-sends the same request for the next page.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.example.xiaoyingjia.Bean.MineBean.MyPartJobBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.PartTimeJobListViewAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartTimeJobActivity extends AppCompatActivity {

    private PullToRefreshListView parttimejob_listView;
    private LinearLayout activity_part_time_job_fabu, activity_part_time_job_shenqing, activity_part_time_job_Empty;
    private ImageView activity_part_time_job_back;
    /**
     * The same list instance is handed to every adapter built here and is only ever changed in
     * place, by clear or addAll, followed by notifyDataSetChanged.
     */
    private List<MyPartJobBean.PageModelBean.RecordListBean> list_forpartTimeJob_listView = new ArrayList<>();
    private PartTimeJobListViewAdapter adapter;

    private StringRequest myPartTimeRequest;
    private String myPartTimeJob = AllUrl.ip + "myJob.action";
    /**
     * Parameter map shared by every send. "tag" keeps its last value until a tab click replaces
     * it, while loginToken and pageNo are rewritten in getParams each time the request is sent.
     */
    private Map<String, String> partTimeJobMap = new HashMap<>();
    private RequestQueue requestQueue;
    private String loginToken;
    private MyPartJobBean myPartJobBean;
    /**
     * 0 for the published tab, 1 for the applied tab. The tab handlers give the list a new adapter
     * with the new value.
     */
    private int partJobType = 0;
    /**
     * Page requested on the next send, counting from 1. A tab click resets it to 1 and each
     * pull-up raises it by one.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_time_job);
        // The views must exist before initRequest queues the first fetch, and initLisener must
        // follow initRequest because its refresh handler enqueues myPartTimeRequest.
        initView();
        initRequest();
        initLisener();
    }

    //volley
    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        loginToken = InitLoginToken.getLoginToken(this);
        // One request object is queued again for every page and tab. Volley builds the body from
        // getParams at send time, so each send picks up the current tag and pageNo.
        myPartTimeRequest = new StringRequest(Request.Method.POST, myPartTimeJob,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", "onResponse:我的兼职信息 " + response);
                        Gson gson = new Gson();
                        myPartJobBean = gson.fromJson(response, MyPartJobBean.class);
                        if (myPartJobBean.getMessage().getReturnCode() != 0) {
                            Toast.makeText(PartTimeJobActivity.this, "" + myPartJobBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Records are appended before the pull indicator is stopped, so the
                            // new rows are already in the adapter when the list settles.
                            initListView();
                            parttimejob_listView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Ends the pull animation so the user can pull again.
                parttimejob_listView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.i("TAG", "getParams:   ");
                partTimeJobMap.put("loginToken", loginToken);
                partTimeJobMap.put("pageNo", pageNo + "");
                return partTimeJobMap;
            }
        };
        // Tag "1" matches the starting partJobType of 0. It is put in the map before the request
        // is queued, so the first send already carries it.
        partTimeJobMap.put("tag", "1");
        requestQueue.add(myPartTimeRequest);
    }


    private void initView() {
        activity_part_time_job_fabu = (LinearLayout) findViewById(R.id.activity_part_time_job_fabu);

        activity_part_time_job_shenqing = (LinearLayout) findViewById(R.id.activity_part_time_job_shenqing);

        activity_part_time_job_back = (ImageView) findViewById(R.id.activity_part_time_job_back);

        activity_part_time_job_Empty = (LinearLayout) findViewById(R.id.activity_part_time_job_Empty);

        adapter = new PartTimeJobListViewAdapter(list_forpartTimeJob_listView, this, partJobType);

        parttimejob_listView = (PullToRefreshListView) findViewById(R.id.activity_part_time_job_listView);
        // Only pulling up at the end of the list triggers onRefresh, which loads the next page.
        // There is no pull-down reload.
        parttimejob_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The empty layout shows whenever the adapter has no rows, for example before the first
        // response or right after a tab click clears the list.
        parttimejob_listView.setEmptyView(activity_part_time_job_Empty);
        parttimejob_listView.setAdapter(adapter);
        initFsLinearLayout();

    }

    /**
     * 初始化线性布局中图片是否显示
     */
    private void initFsLinearLayout() {

        final ImageView activity_part_time_job_fabu_up = (ImageView) findViewById(R.id.activity_part_time_job_fabu_up);
        final ImageView activity_part_time_job_fabu_down = (ImageView) findViewById(R.id.activity_part_time_job_fabu_down);
        final ImageView activity_part_time_job_shenqing_up = (ImageView) findViewById(R.id.activity_part_time_job_shenqing_up);
        final ImageView activity_part_time_job_shenqing_down = (ImageView) findViewById(R.id.activity_part_time_job_shenqing_down);

        // Starting states match the fabu tab being selected. Each tab handler below applies the
        // same four-way pattern for its own tab, with the two image pairs always set opposite to
        // each other.
        activity_part_time_job_fabu_up.setEnabled(false);
        activity_part_time_job_fabu_down.setEnabled(true);
        activity_part_time_job_shenqing_up.setEnabled(true);
        activity_part_time_job_shenqing_down.setEnabled(false);

        activity_part_time_job_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partTimeJobMap.put("tag", "1");
                partJobType = 0;
                // The adapter is rebuilt before the list is cleared and the fetch is queued, so
                // rows from the coming response are drawn with the new type.
                adapter = new PartTimeJobListViewAdapter(list_forpartTimeJob_listView, PartTimeJobActivity.this, partJobType);
                parttimejob_listView.setAdapter(adapter);
                // Paging restarts and the old tab's rows are dropped before queuing. The response
                // then fills an empty list, starting from page 1 instead of appending to the other
                // tab's records.
                pageNo = 1;
                list_forpartTimeJob_listView.clear();
                requestQueue.add(myPartTimeRequest);
                adapter.notifyDataSetChanged();
                activity_part_time_job_fabu_up.setEnabled(false);
                activity_part_time_job_fabu_down.setEnabled(true);
                activity_part_time_job_shenqing_up.setEnabled(true);
                activity_part_time_job_shenqing_down.setEnabled(false);

            }
        });

        activity_part_time_job_shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partTimeJobMap.put("tag", "2");
                partJobType = 1;
                adapter = new PartTimeJobListViewAdapter(list_forpartTimeJob_listView, PartTimeJobActivity.this, partJobType);
                parttimejob_listView.setAdapter(adapter);
                pageNo = 1;
                list_forpartTimeJob_listView.clear();
                adapter.notifyDataSetChanged();
                requestQueue.add(myPartTimeRequest);
                activity_part_time_job_fabu_up.setEnabled(true);
                activity_part_time_job_fabu_down.setEnabled(false);
                activity_part_time_job_shenqing_up.setEnabled(false);
                activity_part_time_job_shenqing_down.setEnabled(true);
            }
        });

    }


    private void initListView() {
        try {
            // Appends this page's records. If the page model or its record list is null, the
            // exception is caught and the list is left unchanged, but the adapter is still
            // notified.
            list_forpartTimeJob_listView.addAll(myPartJobBean.getPageModel().getRecordList());
        } catch (Exception e) {
        }
        adapter.notifyDataSetChanged();
    }

    private void initLisener() {
        activity_part_time_job_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        parttimejob_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raising pageNo before queuing makes getParams send the next page. For example,
                // after the first load, pageNo goes from 1 to 2.
                pageNo++;
                requestQueue.add(myPartTimeRequest);
            }
        });
    }


}
