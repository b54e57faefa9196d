/*
 * Lists the signed-in user's messages, opens one in MessageDetailActivity on a tap, and can mark
 * all as read. Two POST requests carry the login token. One fetches the first page of messages and
 * binds it to the list. The other marks everything read and, on reply, calls initViewData to
 * rebuild and refetch. initRequest must run before initView, since initView enqueues the fetch
 * request that initRequest creates. onResume also calls initViewData, so opening the screen sends
 * the fetch once from onCreate and again from onResume.
 */
package com.example.xiaoyingjia.activity.mine_activity.Message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.example.xiaoyingjia.Bean.MineBean.NewMessageListBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.Mine_Adapter.NewMessageListViewAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMessageActivity extends AppCompatActivity {
    private ImageView new_message_back;
    private TextView new_message_all_read;
    private ListView new_message_listView;
    private String loginToken;
    private StringRequest myPMUrlRequest;
    private RequestQueue requestQueue;
    private NewMessageListBean newMessageListBean;
    private NewMessageListViewAdapter adapter;
    private StringRequest pmAllReadRequest;

    /**
     * Rows behind the adapter. Each load replaces it with the server's record list, and the item
     * click reads it by position, so it matches what the list shows.
     */
    private List<NewMessageListBean.PageModelBean.RecordListBean> list=new ArrayList<NewMessageListBean.PageModelBean.RecordListBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        initRequest();
        initView();
        initListener();

    }
    private void initRequest(){
        // The queue is created once and reused each time initViewData rebuilds the requests.
        if (requestQueue==null) {
            requestQueue= Volley.newRequestQueue(this);
        }
        String myPMUrl=AllUrl.ip + "myPM.action";
        // The token is read again on each rebuild, so a reload sends the current one.
        loginToken=InitLoginToken.getLoginToken(this);
        myPMUrlRequest=new StringRequest(Request.Method.POST, myPMUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 消息队列 "+response);
                Gson gson=new Gson();
                newMessageListBean=gson.fromJson(response,NewMessageListBean.class);
                // A non-zero code shows a fixed toast and keeps the previous list and adapter.
                if(newMessageListBean.getMessage().getReturnCode()!=0)
                    Toast.makeText(NewMessageActivity.this, "拉去队列失败", Toast.LENGTH_SHORT).show();
                else
                    initMessageListAdapter();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> myPMMap=new HashMap<String, String>();
                myPMMap.put("loginToken",loginToken);
                // Only page 1 is requested; no other page is fetched here.
                myPMMap.put("pageNo","1");
                return myPMMap;
            }
        };
        String pmAllReadUrl=AllUrl.ip + "pmAllRead.action";
        pmAllReadRequest=new StringRequest(Request.Method.POST, pmAllReadUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is reloaded once the server has marked the messages read.
                Log.i("TAG", "onResponse: 设置全部消息为已读"+response);
                initViewData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> pmAllReadMap=new HashMap<String, String>();
                pmAllReadMap.put("loginToken",loginToken);
                return pmAllReadMap;
            }
        };
    }
    private void initView(){
        new_message_back= (ImageView) findViewById(R.id.new_message_back);
        new_message_all_read= (TextView) findViewById(R.id.new_message_all_read);
        new_message_listView= (ListView) findViewById(R.id.new_message_listView);
        requestQueue.add(myPMUrlRequest);
    }
    private void initMessageListAdapter(){
        // Takes the bean's list object itself, so the field and the adapter share one list.
        list=newMessageListBean.getPageModel().getRecordList();
        adapter=new NewMessageListViewAdapter(list,this);
        new_message_listView.setAdapter(adapter);
    }
    private void initListener(){
        new_message_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new_message_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(NewMessageActivity.this,MessageDetailActivity.class);
                Bundle bundle=new Bundle();
                // pmId is turned into a string because MessageDetailActivity reads it with
                // getString.
                bundle.putString("pmId",""+list.get(position).getPmId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        new_message_all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request object built in initRequest is reused, and its getParams reads
                // loginToken at send time.
                requestQueue.add(pmAllReadRequest);
            }
        });
    }
    /**
     * Rebuilds both requests on the one queue, refetches the list and rebinds all listeners; it
     * runs on every resume, so the list refreshes when returning from a message.
     */
    private void initViewData(){
        initRequest();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViewData();
    }
}
