/*
 * Lets a user reset a forgotten password by phone number through two POST requests to the server.
 * Both Volley requests are built once in initRequest, and each reads its form fields from a map
 * field through getParams, so the click handlers fill the map right before adding the request to
 * the queue. Asking for a code disables the code button and starts a 60 second TimeCount, whose
 * ticks show the remaining seconds and whose finish re-enables the button. Submitting checks that
 * all fields are filled and that both passwords match, and a zero return code from the server
 * closes the screen.
 */
package com.example.xiaoyingjia.activity.mine_activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FoundPasswordActivity extends AppCompatActivity{
    /**
     * Created once in onCreate and started by each code request; while it runs the code button
     * shows the remaining seconds instead of its label.
     */
    private TimeCount timeCount;
    private RequestQueue requstQueue;
    private EditText found_password_phoneNum,found_password_Edit_setPassword_agin,found_password_Edit_setPassword,found_password_Edit_verification_code; //手机号、两次密码和验证码输入框
    private TextView found_password_obtain_code;
    private ImageView activity_found_password_back,found_password_submit,
            activity_found_particulars_select,found_password_phoneNum_reset;//返回按钮,提交按钮,勾选框,编辑框后面的Ｘｉｃｏｎ
    private String phoneNum,verification_code,password,passwordAgin;//手机号码,验证码,密码
    private StringRequest verification_codeRequest,submitRequest; //发送请求获取验证码、重置密码请求
    /**
     * Read by the code request's getParams when Volley sends it, so the "phoneNum" entry must be
     * put before the request is added to the queue.
     */
    private Map<String,String> map_verification_code = new HashMap<>(); //发送验证码的map
    /**
     * Holds phoneNum, verifyCode and password for the reset request; the entries are overwritten
     * on each submit, and the repeated password is never sent.
     */
    private Map<String,String> map_foundNow = new HashMap<>();//重置密码的Map
    //勾选框的状态
    private boolean isTrue = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_password);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down in whole seconds
        // for about one minute before onFinish restores it.
        timeCount = new TimeCount(60000, 1000);
        // Must run before initView, because it loads the phoneNum that initView writes into the
        // phone field.
        initRequest();//初始化网络请求工作
        initView();//初始化控件和监听事件

    }

    /**
     * 初始化网络请求工作
     */
    private void initRequest() {
        requstQueue = Volley.newRequestQueue(this);

        phoneNum = InitLoginToken.getPhoneNum(this);
        // Built once and reused for every code request; its body comes from map_verification_code
        // at send time.
        verification_codeRequest = new StringRequest(Request.Method.POST, AllUrl.ip + "fbPwdCode.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response", "onResponse: "+response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response,PublicReturnCodeBean.class);
                // A non-zero return code means the server refused, and its msg is shown; a zero
                // code shows nothing and the countdown keeps running.
                if (publicReturnCodeBean.getReturnCode() != 0){
                    Toast.makeText(FoundPasswordActivity.this,publicReturnCodeBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FoundPasswordActivity.this,"服务器错误",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the live map rather than a copy, so whatever the click handler put last
                // is what gets posted.
                return map_verification_code;
            }
        };
        // Reset request, also built once; only a zero return code counts as success, which toasts
        // and finishes this activity.
        submitRequest = new StringRequest(Request.Method.POST, AllUrl.ip + "findbackPwd.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: "+response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response,PublicReturnCodeBean.class);
                if (publicReturnCodeBean.getReturnCode() != 0){
                    Toast.makeText(FoundPasswordActivity.this,publicReturnCodeBean.getMsg(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(FoundPasswordActivity.this,"找回密码成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FoundPasswordActivity.this,"服务器错误",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return map_foundNow;
            }
        };
    }

    /**
     * 初始化控件和监听事件
     */
    private void initView() {
        activity_found_particulars_select = (ImageView)findViewById(R.id.activity_found_particulars_select);
        // The check box starts selected while isTrue starts false, and the toggle below keeps the
        // view's selection the opposite of isTrue.
        activity_found_particulars_select.setSelected(true);
        activity_found_password_back = (ImageView)findViewById(R.id.activity_found_password_back);
        found_password_obtain_code = (TextView)findViewById(R.id.found_password_obtain_code);
        found_password_phoneNum = (EditText)findViewById(R.id.found_password_phoneNum);
        found_password_Edit_setPassword_agin = (EditText)findViewById(R.id.found_password_Edit_setPassword_agin);//再次设置密码输入框
        found_password_Edit_setPassword = (EditText)findViewById(R.id.found_password_Edit_setPassword);
        found_password_submit = (ImageView)findViewById(R.id.found_password_submit);
        found_password_Edit_verification_code = (EditText)findViewById(R.id.found_password_Edit_verification_code);//验证码输入框
        found_password_phoneNum_reset = (ImageView)findViewById(R.id.found_password_phoneNum_reset);//输入框中的叉叉

        found_password_phoneNum.setText(phoneNum);
        initLIstener();

    }

    private void initLIstener() {
        activity_found_particulars_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换勾选状态，并改变isTrue的值
                if (isTrue){
                    // Applies the old value before flipping it: from the start state a first click
                    // deselects the view and sets isTrue true, and a second click selects it again
                    // and sets isTrue false.
                    activity_found_particulars_select.setSelected(isTrue);
                    isTrue = false;
                }else {
                    activity_found_particulars_select.setSelected(isTrue);
                    isTrue = true;
                }
            }
        });
        activity_found_password_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //编辑框后面的叉号点击事件
        found_password_phoneNum_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                found_password_phoneNum.setText("");
            }
        });
        found_password_obtain_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled at once, before any reply, so further taps are ignored until onFinish,
                // the only place that enables it again.
                found_password_obtain_code.setEnabled(false);
                phoneNum = found_password_phoneNum.getText().toString().trim();
                // Uses the phone field's current trimmed text rather than the stored number, so
                // the user's edits are what the request carries.
                map_verification_code.put("phoneNum" , phoneNum);
                requstQueue.add(verification_codeRequest);
                // The countdown starts whether or not the request later fails, so after a server
                // error the user still waits out the full minute.
                timeCount.start();
            }
        });
        found_password_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = found_password_phoneNum.getText().toString().trim();
                password = found_password_Edit_setPassword.getText().toString().trim();
                passwordAgin = found_password_Edit_setPassword_agin.getText().toString().trim();
                verification_code = found_password_Edit_verification_code.getText().toString().trim();
                // If any value is missing, the code stops here with a prompt; the password
                // comparison only runs once all four are present.
                if (StringTool.isNull(password,verification_code,phoneNum,passwordAgin)){
                    Toast.makeText(FoundPasswordActivity.this,"请完整填写信息",Toast.LENGTH_SHORT).show();
                }else if (!password.equals(passwordAgin)){
                    Toast.makeText(FoundPasswordActivity.this,"两次密码不一样",Toast.LENGTH_SHORT).show();
                }else {
                    // The same keys are overwritten each time, so a later submit replaces the
                    // previous values instead of adding to them.
                    map_foundNow.put("phoneNum",phoneNum);
                    map_foundNow.put("verifyCode",verification_code);
                    map_foundNow.put("password",password);
                    requstQueue.add(submitRequest); //添加请求
                }
            }
        });
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }// 参数依次为总时长,和计时的时间间隔
        @Override
        public void onFinish() {// 计时完毕时触发
            found_password_obtain_code.setText("获取验证码");
            found_password_obtain_code.setClickable(true);//可以继续点击
            // Both flags are restored because onTick turns off clickable and the click handler
            // turns off enabled.
            found_password_obtain_code.setEnabled(true);//控件可以点击
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            found_password_obtain_code.setClickable(false);
            // Integer division drops the remainder, e.g. 42750 ms left shows "42s".
            found_password_obtain_code.setText(millisUntilFinished / 1000+"s");
        }
    }
}
