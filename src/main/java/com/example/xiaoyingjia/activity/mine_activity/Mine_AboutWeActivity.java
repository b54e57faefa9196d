/*
 * Shows the about text, fetched with a GET to aboutUS.action when the screen opens; the back
 * button only closes the screen. The reply's msg does double duty: on return code 0 it fills the
 * text view, and on any other code it is shown as a toast. A network failure shows a server error
 * toast. The request is sent once from onCreate and is not retried.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.R;
import com.google.gson.Gson;

/**
 * 关于我们页面：aboutUS.action 的 msg 就是要显示的介绍文字
 */
public class Mine_AboutWeActivity extends AppCompatActivity {

    private ImageView activity_mine_about_we_back;//返回键
    private TextView mine_about_we_content;//介绍文字
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_we);
        activity_mine_about_we_back = (ImageView) findViewById(R.id.activity_mine_about_we_back);
        mine_about_we_content = (TextView) findViewById(R.id.mine_about_we_content);
        activity_mine_about_we_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRequest();
    }

    private void initRequest() {
        // The queue is kept in a field, while the request itself is a local that is sent once.
        requestQueue = Volley.newRequestQueue(this);
        StringRequest aboutRequest = new StringRequest(Request.Method.GET, AllUrl.ip + "aboutUS.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 关于我们" + response);
                PublicReturnCodeBean publicReturnCodeBean = new Gson().fromJson(response, PublicReturnCodeBean.class);
                // The same msg field is the error text on failure and the page text on success, so
                // a non-zero code leaves the content view as the layout set it.
                if (publicReturnCodeBean.getReturnCode() != 0) {
                    Toast.makeText(Mine_AboutWeActivity.this, publicReturnCodeBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                } else {
                    mine_about_we_content.setText(publicReturnCodeBean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // There is no retry; the page stays without text until it is opened again.
                Toast.makeText(Mine_AboutWeActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(aboutRequest);
    }
}
