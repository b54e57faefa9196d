/*
 * Shows one message's title, time and content, fetched from the server by the "pmId" extra.
 * onCreate stores the id, builds the POST request, finds the views and enqueues the request, then
 * binds Back. The response listener fills the views. Without extras nothing is set up and the
 * screen stays blank.
 */
package com.example.xiaoyingjia.activity.mine_activity.Message;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.example.xiaoyingjia.Bean.MineBean.MessageDetailsBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends AppCompatActivity {
    private ImageView message_details_back;
    private TextView message_details_title;
    private TextView message_details_time;
    private TextView message_detail_context;
    private String pmId="";
    private Bundle bundle;
    private RequestQueue requestQueue;
    private StringRequest pmDetailRequest;
    private MessageDetailsBean messageDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        bundle=getIntent().getExtras();
        if(bundle!=null){
            // The id arrives as a string, as put by NewMessageActivity's item tap.
            pmId=bundle.getString("pmId");
            initRequest();
            initView();
            initListener();
        }
    }

    private void initRequest(){
        requestQueue= Volley.newRequestQueue(this);
        String pmDetailUrl=AllUrl.ip + "pmDetail.action";
        pmDetailRequest=new StringRequest(Request.Method.POST, pmDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:消息详情 "+response);
                Gson gson=new Gson();
                messageDetailsBean=gson.fromJson(response,MessageDetailsBean.class);
                // A non-zero return code shows the server's message and leaves the three views
                // without text.
                if(messageDetailsBean.getMsg().getReturnCode()!=0){
                    Toast.makeText(MessageDetailActivity.this, messageDetailsBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                }else
                    initViewDataAfterRequest();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> pmDetailMap=new HashMap<String, String>();
                pmDetailMap.put("pmId",pmId);
                return pmDetailMap;
            }
        };
    }

    private void initViewDataAfterRequest(){
        // postTime is turned into text and parsed back as a long before formatting; a value that
        // is not a whole number makes parseLong throw NumberFormatException.
        message_details_time.setText(StringTool.forMatTime(Long.parseLong(""+ messageDetailsBean.getPm().getPostTime())));
        message_details_title.setText(messageDetailsBean.getPm().getTitle());
        message_detail_context.setText(messageDetailsBean.getPm().getContent());
    }

    private void initView(){
        message_details_back= (ImageView) findViewById(R.id.message_details_back);
        message_details_title= (TextView) findViewById(R.id.message_details_title);
        message_details_time= (TextView) findViewById(R.id.message_details_time);
        message_detail_context= (TextView) findViewById(R.id.message_detail_context);
        // Enqueued only after the views are found, so the response listener, which runs later on
        // the main thread, finds them set.
        requestQueue.add(pmDetailRequest);
    }

    private void initListener(){
        message_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
