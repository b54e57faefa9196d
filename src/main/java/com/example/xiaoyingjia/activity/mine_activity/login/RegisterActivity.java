/*
 * Drives a phone-number sign-up screen: a code request to the server, a resend countdown, an
 * agreement toggle and a register request. onCreate builds the countdown, then initData creates
 * the Volley queue and both POST requests once, then initView finds the views and calls
 * initLIstener to wire the clicks. Neither request holds its own form data: getParams returns the
 * shared maps map_phone and map_register. So each click handler fills its map before adding the
 * matching request to the queue. A register reply with return code 0 closes the screen, and any
 * other code shows the server's message.
 */
package com.example.xiaoyingjia.activity.mine_activity.login;

import android.content.Intent;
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
import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity {

    private ImageView activity_register_particulars_select, activity_register_back;
    private TextView activity_register_obtain_verification_Code, activity_register_particulars_details;
  //声明变量
  private EditText activity_register_phoneNum, activity_register_Edit_verification_code,
          activity_register_password, activity_register_password_agin;

  /**
   * These hold the latest trimmed input, and each click handler reads them again from the
   * EditTexts before using them.
   */
  private String phoneNum, verifyCode, password, passwordAgin;
  private ImageView activity_register_NowRegister;
  /**
   * Controls how long the user waits before another code can be requested; it is started by the
   * code click and restores the button in onFinish.
   */
  private TimeCount time;
  private ImageView register_phoneNum_reset;
  //免责声明勾选状态
  private boolean isTrue=false;

    //声明volley
    private RequestQueue requestQueue;
    private StringRequest regidterRequset;
    private StringRequest verificationRequest;
    //设置Map集合
    private Map<String, String> map_phone = new HashMap<>();
    private Map<String, String> map_register = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The countdown runs 60000 ms in 1000 ms steps, so the button shows a falling seconds
        // count for about a minute.
        time = new TimeCount(60000, 1000);
            //加载数据
          initData();
          //加载布局
        initView();
    }
    //加载数据
    private void initData() {
        // One queue serves both requests for the life of this screen.
        requestQueue = Volley.newRequestQueue(RegisterActivity.this);
        //设置地址
        final String verificationPhone = AllUrl.ip + "registerCode.action";
        final String registerUrl = AllUrl.ip + "register.action";
        // 发送验证码请求
        verificationRequest = new StringRequest(Request.Method.POST, verificationPhone,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("TAG", getClass() +"onResponse:发送验证码 +" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RegisterActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map_phone;
            }
        };
        //注册的请求
        regidterRequset = new StringRequest(Request.Method.POST, registerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:+注册 " + response);
                Gson gson = new Gson();
                // Only the return code and the message of the reply are used.
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                // A nonzero code shows the message text sent by the server. Code 0 means the
                // account was registered, and the screen closes.
                if (publicReturnCodeBean.getReturnCode() != 0) {
                    Toast.makeText(RegisterActivity.this, "" + publicReturnCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (publicReturnCodeBean.getReturnCode() == 0) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                  //关闭当前页面
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RegisterActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return map_register;
            }
        };
    }


    //绑定布局
    private void initView() {
        activity_register_particulars_select = (ImageView) findViewById(R.id.activity_register_particulars_select);
        // The agreement image starts drawn as selected, so a user who never taps it passes the
        // agreement check at register time. isTrue starts false to match the flip logic below.
        activity_register_particulars_select.setSelected(true);
        //为返回按钮绑定
        activity_register_back = (ImageView) findViewById(R.id.activity_register_back);
        //获取验证码按钮绑定
        activity_register_obtain_verification_Code = (TextView) findViewById(R.id.activity_register_obtain_verification_Code);
        //手机号输入框绑定
        activity_register_phoneNum = (EditText) findViewById(R.id.activity_register_phoneNum);
        //验证码
        activity_register_Edit_verification_code = (EditText) findViewById(R.id.activity_register_Edit_verification_code);
            //密码
        activity_register_password = (EditText) findViewById(R.id.activity_register_password);
            //再次输入密码
        activity_register_password_agin = (EditText) findViewById(R.id.activity_register_password_agin);
         //立即注册按钮
        activity_register_NowRegister = (ImageView) findViewById(R.id.activity_register_NowRegister);
        register_phoneNum_reset= (ImageView) findViewById(R.id.register_phoneNum_reset);
        //免责声明详情界面的绑定
        activity_register_particulars_details = (TextView) findViewById(R.id.activity_register_particulars_details);
        // Listeners are attached only after every view above has been found, because the handlers
        // use these fields.
        initLIstener();
    }
    //设置监听事件
    private void initLIstener(){
        //返回按钮的监听方法
        activity_register_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        register_phoneNum_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears only the phone field, and the other inputs keep their text.
                activity_register_phoneNum.setText("");
            }
        });
        activity_register_particulars_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelected always gets the value from before the flip, so the drawn state and
                // isTrue stay opposite. The register click reads the drawn state.
                if(isTrue){
                    activity_register_particulars_select.setSelected(isTrue);
                    isTrue=false;
                }else{
                    activity_register_particulars_select.setSelected(isTrue);
                    isTrue=true;
                }
            }
        });
      activity_register_particulars_details.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Opens the shared rules screen, passing the raw resource id of the new-user rules
              // under the key rulesName.
              Intent intent = new Intent(RegisterActivity.this,PublicRulesActivity.class);
              Bundle bundle=new Bundle();
              bundle.putInt("rulesName",R.raw.new_user_rules);
              intent.putExtras(bundle);
              startActivity(intent);
          }
      });
        activity_register_obtain_verification_Code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled right away so repeat taps cannot queue more code
                // requests. Only TimeCount.onFinish enables it again, so even a failed request
                // leaves it locked for the full minute.
                activity_register_obtain_verification_Code.setEnabled(false);
                // The phone number is sent trimmed but otherwise as typed, with no emptiness or
                // format check before the request.
                phoneNum = getEditString(activity_register_phoneNum);
                //设置键值对
                map_phone.put("phoneNum", phoneNum);
                //发送请求
                 requestQueue.add(verificationRequest);
                 // The countdown starts as soon as the request is queued, not when the server
                 // answers.
                 time.start();
            }
        });
        //立即注册按钮的监听方法
        activity_register_NowRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为空或者是否相同
                password = getEditString(activity_register_password);
                phoneNum = getEditString(activity_register_phoneNum);
                passwordAgin = getEditString(activity_register_password_agin);
                verifyCode = getEditString(activity_register_Edit_verification_code);

                // Checks run in a fixed order: complete fields, then agreement, then matching
                // passwords. The first failure shows its toast and nothing is sent. Because
                // getEditString trims, a field holding only spaces arrives here as an empty
                // string.
                if (StringTool.isNull(password, passwordAgin, phoneNum, verifyCode)) {
                    Toast.makeText(RegisterActivity.this, "请填写完整数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!activity_register_particulars_select.isSelected()) {
                    Toast.makeText(RegisterActivity.this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a match fills map_register and queues the request. For example, "abc123"
                // against "abc12" stops here with a toast, and the server is never called.
                if (password.equals(passwordAgin)) {
                    Log.i("TAG", "onClick:注册phoneNum " + phoneNum);
                    map_register.put("phoneNum", phoneNum);
                    map_register.put("password", password);
                    map_register.put("verifyCode", verifyCode);
                    requestQueue.add(regidterRequset);
                } else {
                    Toast.makeText(RegisterActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取Edit空间的方法
    private String getEditString(EditText editText) {
        // Trims both ends, so " 123 " becomes "123".
        return editText.getText().toString().trim();
    }
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            activity_register_obtain_verification_Code.setText("获取验证码");
            // Both clickable and enabled are restored here, because onTick clears clickable and
            // the code click cleared enabled.
            activity_register_obtain_verification_Code.setClickable(true);
            activity_register_obtain_verification_Code.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            activity_register_obtain_verification_Code.setClickable(false);
            // Integer division of the remaining milliseconds; for example, 42700 shows as "42s".
            activity_register_obtain_verification_Code.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
