/*
 * Shows the signed-in user's crowdfunding entries or their study list under two tabs, paging
 * through either one with a pull from the bottom of the list. initRequest builds the two POST
 * requests once with the stored login token. initView finds the views and loads the first tab, and
 * initListener wires the back, tab and empty-view clicks. Choosing a tab goes through initEnable,
 * which highlights the tab, resets pageNo, queues that tab's request and installs a refresh
 * listener for it. A successful reply is parsed with Gson into a bean field and handed to
 * initAdapter, while a failure steps pageNo back.
 */
package com.example.xiaoyingjia.activity.mine_activity.mineCrowdingFunding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.example.xiaoyingjia.Bean.MineBean.MineMyCrowdFundingListBean;
import com.example.xiaoyingjia.Bean.MineBean.MineMyCrowdFundingShowStudysBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingActivity;
import com.example.xiaoyingjia.adapter.Mine_Adapter.MineMyCrowdFundingAdapterManager.MineMyCrowdFundingStudysListViewAdapter;
import com.example.xiaoyingjia.adapter.Mine_Adapter.MineMyCrowdFundingAdapterManager.MineMyCrowdfundingAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineMyCrowdFundingActivity extends AppCompatActivity {
    private ImageView mine_my_crowd_funding_back;
    private LinearLayout mine_my_crowd_funding_title;
    private PullToRefreshListView mine_my_crowd_funding_listView;
    private LinearLayout mine_my_crowd_funding_listView_Empty;
    private RequestQueue requestQueue;
  private StringRequest showMyCrowdfRequest;
  private StringRequest showStudysRequest;
    /**
     * These keep the last parsed reply. initAdapter reads its list from here, so a reply must be
     * stored before initAdapter runs.
     */
    private MineMyCrowdFundingListBean mineMyCrowdFundingListBean;
    private MineMyCrowdFundingShowStudysBean mineMyCrowdFundingShowStudysBean;
    /**
     * These are the backing lists that grow across pages, one per tab.
     */
    private List<MineMyCrowdFundingListBean.CfListBean> listMyCrowdFundingList=new ArrayList<>();
    private List<MineMyCrowdFundingShowStudysBean.StudyCustomListBean> listStudys=new ArrayList<>();
  private String loginToken;
  /**
   * pageNo goes up on every pull-to-refresh and both getParams send it, so every refresh fetches
   * the next page. Choosing a tab starts again from page 1.
   */
  private int pageNo=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_crowd_funding);
        initRequest();
        initView();
        initListener();
    }

  private void initRequest() {
      requestQueue= Volley.newRequestQueue(MineMyCrowdFundingActivity.this);
      // The token is read once here, so every later page request sends the same one.
      loginToken= InitLoginToken.getLoginToken(MineMyCrowdFundingActivity.this);
      final String showMyCrowdfUrl= AllUrl.ip + "showMyCrowdf.action";
      final String showMyStudysUrl=AllUrl.ip + "showMyStudys.action";
      showMyCrowdfRequest = new StringRequest(Request.Method.POST, showMyCrowdfUrl, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          Log.i("TAG", "onResponse: 我的众筹学习列表"+response);
          Gson gson=new Gson();
          mineMyCrowdFundingListBean = gson.fromJson(response, MineMyCrowdFundingListBean.class);
          // A nonzero code shows an error toast and, like the error listener, steps the page back.
          if(mineMyCrowdFundingListBean.getMsg().getReturnCode()!=0){
            Toast.makeText(MineMyCrowdFundingActivity.this,"列表获取错误",Toast.LENGTH_SHORT).show();
            pageNo--;
            mine_my_crowd_funding_listView.onRefreshComplete();
          }else{
            // The argument 0 tells initAdapter to use the crowdfunding list. The study request
            // passes 2, matching that tab's index in the title row.
            initAdapter(0);
            mine_my_crowd_funding_listView.onRefreshComplete();

          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          // Undoes the increment made by the pull, so the next pull asks for the same page again.
          // For example, page 3 fails, pageNo falls back to 2, and the next pull sends 3. On a
          // failed first load, pageNo drops to 0 and a pull then sends 1.
          pageNo--;
          // Ends the pull indicator whether or not any data came back.
          mine_my_crowd_funding_listView.onRefreshComplete();
        }
      }){
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
          // A new map is built on each send and reads pageNo at that moment, so the value sent is
          // the one current when Volley asks for the body.
          Map<String,String> showMyCrowdfMap=new HashMap<>();
          showMyCrowdfMap.put("loginToken",loginToken);
          showMyCrowdfMap.put("pageNo",String.valueOf(pageNo));
          return showMyCrowdfMap;
        }
      };
      //showStudy列表的实现
    showStudysRequest = new StringRequest(Request.Method.POST, showMyStudysUrl, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("TAG", "onResponse: 我的众筹学习列表学习列表"+response);
        Gson gson=new Gson();
        mineMyCrowdFundingShowStudysBean= gson.fromJson(response, MineMyCrowdFundingShowStudysBean.class);
        if(mineMyCrowdFundingShowStudysBean.getMsg().getReturnCode()!=0){
          Toast.makeText(MineMyCrowdFundingActivity.this,"列表获取错误",Toast.LENGTH_SHORT).show();
          pageNo--;
          mine_my_crowd_funding_listView.onRefreshComplete();
        }else{
          initAdapter(2);
          mine_my_crowd_funding_listView.onRefreshComplete();

        }      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        pageNo--;
        mine_my_crowd_funding_listView.onRefreshComplete();
      }
    }){
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String,String> showStudysRequestMap=new HashMap<>();
        showStudysRequestMap.put("loginToken",loginToken);
        showStudysRequestMap.put("pageNo",String.valueOf(pageNo));
        return showStudysRequestMap;
      }
    };
  }

  private void initView() {
        mine_my_crowd_funding_back= (ImageView) findViewById(R.id.mine_my_crowd_funding_back);
        mine_my_crowd_funding_title= (LinearLayout) findViewById(R.id.mine_my_crowd_funding_title);
        mine_my_crowd_funding_listView= (PullToRefreshListView) findViewById(R.id.mine_my_crowd_funding_listView);
        // Only a pull from the bottom triggers onRefresh, which loads the next page. There is no
        // pull-down to reload.
        mine_my_crowd_funding_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mine_my_crowd_funding_listView_Empty = (LinearLayout) findViewById(R.id.mine_my_crowd_funding_listView_Empty);
    requestQueue.add(showMyCrowdfRequest);
    initEnable(0);
    }

    private void initListener() {
        mine_my_crowd_funding_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    //设置点击监听事件
      for(int i=0;i<mine_my_crowd_funding_title.getChildCount();i++){
        if(i!=1){
          final LinearLayout sw= (LinearLayout) mine_my_crowd_funding_title.getChildAt(i);
          sw.setTag(i);
          sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int state=(int)sw.getTag();
              initEnable(state);
            }
          });
        }
      }
        // Child 2 of the empty view opens CrowdfundingActivity.
        mine_my_crowd_funding_listView_Empty.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MineMyCrowdFundingActivity.this,CrowdfundingActivity.class);
                startActivity(intent);
            }
        });
    }
        public void initEnable(int position){
          // Clears the highlight on both tabs, indices 0 and 2, by disabling their first two
          // children. The lines after the loop then enable those children on the chosen tab only.
          for(int j=0;j<3;j++){
            if(j!=1){
              ((LinearLayout)mine_my_crowd_funding_title.getChildAt(j)).getChildAt(1).setEnabled(false);
              ((LinearLayout)mine_my_crowd_funding_title.getChildAt(j)).getChildAt(0).setEnabled(false);
            }
          }
          ((LinearLayout)mine_my_crowd_funding_title.getChildAt(position)).getChildAt(1).setEnabled(true);
          ((LinearLayout)mine_my_crowd_funding_title.getChildAt(position)).getChildAt(0).setEnabled(true);
          // With pageNo back at 1, the first reply for this tab clears its list in initAdapter
          // instead of appending to it.
          pageNo=1;
          if(position==0){
            requestQueue.add(showMyCrowdfRequest);
            ((TextView)mine_my_crowd_funding_listView_Empty.getChildAt(1)).setText("啊哦，快去众筹中心挑一个学习噻！");
            // This replaces any earlier refresh listener, so a pull always pages the tab now
            // shown. The pageNo field itself is shared by both tabs' requests.
            mine_my_crowd_funding_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageNo++;
                    requestQueue.add(showMyCrowdfRequest);
                }
            });

          }else if(position==2){
            requestQueue.add(showStudysRequest);
            ((TextView)mine_my_crowd_funding_listView_Empty.getChildAt(1)).setText("学习套餐总有一个是你想要的，等你哦~");
            mine_my_crowd_funding_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageNo++;
                    requestQueue.add(showStudysRequest);
                }
            });
          }
        }
  /**
   * Page 1 replaces the whole list, later pages are appended; each call creates a new adapter.
   * The empty view is set on every call and shows when the list is empty.
   */
  private void initAdapter(int state){
    if(state==0){
      if(pageNo==1){
        listMyCrowdFundingList.clear();
      }
      // For example, with 10 items on page 1 and 10 on page 2, the list holds 20 after the second
      // reply.
      listMyCrowdFundingList.addAll(mineMyCrowdFundingListBean.getCfList());
      mine_my_crowd_funding_listView.setEmptyView(mine_my_crowd_funding_listView_Empty);
      MineMyCrowdfundingAdapter mineMyCrowdFundingAdapter=new MineMyCrowdfundingAdapter(listMyCrowdFundingList,MineMyCrowdFundingActivity.this);
      mine_my_crowd_funding_listView.setAdapter(mineMyCrowdFundingAdapter);
    }else if(state==2){
      if(pageNo==1){
        listStudys.clear();
      }
      mine_my_crowd_funding_listView.setEmptyView(mine_my_crowd_funding_listView_Empty);
      // The study list is filled after the empty view is set. Both run before setAdapter, so the
      // empty view is judged against the updated list.
      listStudys.addAll(mineMyCrowdFundingShowStudysBean.getStudyCustomList());
      MineMyCrowdFundingStudysListViewAdapter mineMyCrowdFundingStudysListViewAdapter=new MineMyCrowdFundingStudysListViewAdapter(listStudys,MineMyCrowdFundingActivity.this);
      mine_my_crowd_funding_listView.setAdapter(mineMyCrowdFundingStudysListViewAdapter);
    }
  }
}
