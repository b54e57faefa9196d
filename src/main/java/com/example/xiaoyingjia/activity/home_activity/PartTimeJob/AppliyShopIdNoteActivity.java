/*
 * Second step of the shop-number application: it takes the five values gathered by
 * ApplyShopIdActivity from the intent extras, lets the user ask for a verification code for
 * phoneNum, and then posts everything along with the typed code. onCreate must run initRequest
 * before initListener, because the click handlers only add the two prebuilt Volley requests to
 * requestQueue. Each request's getParams reads the activity fields when Volley builds the body, so
 * the code typed at commit time is what goes out. A returnCode of 0 moves on to
 * ApplyShopIdCommitResultActivity and closes this screen; any other code shows the server message
 * and stays here.
 */
package com.example.xiaoyingjia.activity.home_activity.PartTimeJob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.TimeCountDown;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AppliyShopIdNoteActivity extends AppCompatActivity {
    private  Bundle bundle;

    private ImageView apply_shopId_note_back;
    private TextView apply_shopId_note_obtain_code;
    private String cardIdPath;
    private String cardIdPath2;
    private String phoneNum;
    private String realname;

    private String sfzId;

    private String loginToken;

    /**
     * Filled from the code box only when commit is clicked, just before applyShopCodeRequest is
     * queued; until then it is null.
     */
    private String verifyCode;


    private ImageView apply_shopid_note_commit;


    /**
     * Both requests are built once in initRequest and reused on every click, and their parameter
     * maps are rebuilt from the current field values each time a body is needed.
     */
    private StringRequest applyShopCodeRequest;
    private StringRequest applyShopCode_authRequest;
    private RequestQueue requestQueue;
    private EditText apply_shopid_note_code;
    private TimeCountDown timeCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliy_shop_id_note);


        bundle = getIntent().getExtras();
        // Without extras the five fields stay null, and the requests still send whatever the
        // fields hold.
        if (bundle!=null){
            //取出上一页传来的参数，保存为属性以便后续请求使用
            cardIdPath = bundle.getString("cardIdPath");
            cardIdPath2 = bundle.getString("cardIdPath2");
            phoneNum = bundle.getString("phoneNum");
            realname = bundle.getString("realname");
            sfzId = bundle.getString("sfzId");
        }

        //初始化请求
        initRequest();
        initView();
        initListener();
    }

    private void initRequest() {

        String applyShopCodeUrl = AllUrl.ip + "applyShopCode.action";
        String applyShopCode_authUrl = AllUrl.ip + "alipayShopCode.action";
        requestQueue = Volley.newRequestQueue(this);
        // The token is read once here and is not reassigned anywhere else in this class, so both
        // requests send the same value for the life of this screen.
        loginToken = InitLoginToken.getLoginToken(this);
        //申请商家编号最后一步
        applyShopCodeRequest = new StringRequest(Request.Method.POST, applyShopCodeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 申请商家编号接口"+response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                // A returnCode of 0 is the only success; any other value shows the server msg and
                // leaves the user on this page to try again.
                if(publicReturnCodeBean.getReturnCode() != 0){
                    Toast.makeText(AppliyShopIdNoteActivity.this, publicReturnCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(AppliyShopIdNoteActivity.this,ApplyShopIdCommitResultActivity.class);
                    startActivity(intent);
                    // Finishing removes this page from the back stack, so going back from the
                    // result screen skips the code entry.
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AppliyShopIdNoteActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> applyShopCodeMap = new HashMap<>();
                applyShopCodeMap.put("loginToken",loginToken);
                applyShopCodeMap.put("cardIdPath",cardIdPath);
                applyShopCodeMap.put("cardIdPath2",cardIdPath2);
                applyShopCodeMap.put("phoneNum",phoneNum);
                applyShopCodeMap.put("realname",realname);
                applyShopCodeMap.put("verifyCode",verifyCode);
                Log.i("TAG", "getParams: phoneNum"+phoneNum);
                applyShopCodeMap.put("sfzId",sfzId);

                return applyShopCodeMap;
            }
        };

        // Asks the server to send a code to phoneNum; the response is only logged and the error
        // callback is empty, so neither outcome changes anything on screen.
        applyShopCode_authRequest = new StringRequest(Request.Method.POST, applyShopCode_authUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 申请商家编号验证码 "+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> applyShopCode_authMap = new HashMap<>();
                applyShopCode_authMap.put("loginToken",loginToken);
                applyShopCode_authMap.put("phoneNum",phoneNum);
                Log.i("TAG", "getParams:phoneNum"+phoneNum);

                return applyShopCode_authMap;
            }
        };

    }

    private void initView() {
        apply_shopId_note_back = (ImageView) findViewById(R.id.apply_shopId_note_back);
        apply_shopId_note_obtain_code = (TextView) findViewById(R.id.apply_shopId_note_obtain_code);
        apply_shopid_note_commit = (ImageView) findViewById(R.id.apply_shopid_note_commit);
        apply_shopid_note_code = (EditText) findViewById(R.id.apply_shopid_note_code);
        //获取验证码倒计时
        timeCountDown = new TimeCountDown(120 * 500, 1000, apply_shopId_note_obtain_code);
    }

    private void initListener() {

        apply_shopId_note_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        apply_shopId_note_obtain_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view receives no clicks, so repeated taps cannot queue more code
                // requests after the first.
                apply_shopId_note_obtain_code.setEnabled(false);
                timeCountDown.start();
                //获取验证码
                requestQueue.add(applyShopCode_authRequest);
            }
        });

        apply_shopid_note_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送验证数据，成功后跳转下一页
                verifyCode = apply_shopid_note_code.getText().toString().trim();
                requestQueue.add(applyShopCodeRequest);
            }
        });

    }
}
