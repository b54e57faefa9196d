/*
 * Signs a user in with phone number and password and keeps the result in SharedPreferences.
 * onCreate builds the views and listeners, fills the phone field from the "userMessage"
 * preferences, then prepares one reusable Volley login request whose form fields come from
 * loginMap at send time. Tapping the login button validates the fields, saves the typed phone
 * number, fills loginMap and queues the request. On a zero return code the response's phone number
 * and login token go into the "login" preferences, a push alias is set, and the activity closes
 * once the commit succeeds.
 */
package com.example.xiaoyingjia.activity.mine_activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.LoginBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    private ImageView LoginActivity_login_icon;//登录图标
    private TextView activity_login_forgetpassword,activity_login_register;
    private ImageView activity_login_back,user_login_password_eye,login_button,login_phone_reset;//密码的眼睛
    private EditText user_login_name,user_login_password;//用户名和密码
    /**
     * Tracks the eye toggle: 0 masks the password field and 1 shows it in plain text; only the eye
     * click handler flips it.
     */
    private int eye = 0;//0时输入框隐藏密码
    /**
     * Replaced with a new map on every valid login tap; getParams reads this field when the
     * request is sent.
     */
    private Map<String,String> loginMap;//网络请求的map
    private StringRequest loginRequest;//网络请求
    private RequestQueue requestQueue;//请求队列
    private String loginToken;//本地保存的loginToken

    private String userLoginName,userLoginPassword;//登录用户名和密码
    private SharedPreferences.Editor editor; //编辑器
    /**
     * Holds the "userMessage" preferences, set in getLoginPhoneNum and reused by login() to save
     * the phone number, so onCreate must call getLoginPhoneNum before any login tap can happen.
     */
    private SharedPreferences sharedPreferences; //获取用户保存的登录手机号码
    private SharedPreferences loginSharedPreferences; //保存登录信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs first because getLoginPhoneNum writes into user_login_name, which is only looked up
        // here.
        initView();
        getLoginPhoneNum();//获取保存的手机号码
        initRequest();//初始化网络请求

    }

    private void initView() {
        LoginActivity_login_icon = (ImageView)findViewById(R.id.LoginActivity_login_icon);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.testlogin);
        LoginActivity_login_icon.setImageBitmap(toRoundCorner(bitmap,15));
        activity_login_register = (TextView)findViewById(R.id.activity_login_register);
        activity_login_forgetpassword =(TextView)findViewById(R.id.activity_login_forgetpassword);
        user_login_password_eye = (ImageView)findViewById(R.id.user_login_password_eye);
        activity_login_back = (ImageView)findViewById(R.id.activity_login_back);
        user_login_name = (EditText)findViewById(R.id.user_login_name);
        user_login_password = (EditText)findViewById(R.id.user_login_password);
        login_button = (ImageView)findViewById(R.id.login_button);
        login_phone_reset = (ImageView)findViewById(R.id.login_phone_reset);
        requestQueue = Volley.newRequestQueue(this);
        initListener();
    }

    /**
     * 获取最近一次的登录手机号码，并显示
     */
    private void getLoginPhoneNum() {
        // "userMessage" is a different file from the "login" one used on success: this one only
        // remembers the last typed phone number, including numbers from failed logins.
        sharedPreferences = getSharedPreferences("userMessage",MODE_APPEND);
        //拿到手机号码
        userLoginName = sharedPreferences.getString("phoneNum","").toString().trim();
        // getString falls back to "", so with nothing saved the field is left untouched.
        if (userLoginName != null && !userLoginName.equals("")){
            user_login_name.setText(userLoginName);
        }

    }

    private void initRequest() {

        //从本地数据中拿取loginToken
        loginToken = InitLoginToken.getLoginToken(this);
            //初始化网络请求
        loginRequest = new StringRequest(Request.Method.POST, AllUrl.ip + "login.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //获得返回数据之后，解析成LoginBean
                Gson gson = new Gson();
                // The response must carry a message object with returnCode and msg, and a user
                // object on success.
                LoginBean loginBean = gson.fromJson(response,LoginBean.class);
                //吐司显示提示语
                Toast.makeText(LoginActivity.this,loginBean.getMessage().getMsg()+"",Toast.LENGTH_SHORT).show();
                Log.i("TAG", "onResponse: 登陆");
                //登陆成功时把手机号码和loginToken存进去
                loginSharedPreferences = getSharedPreferences("login",MODE_APPEND);
                SharedPreferences.Editor editor = loginSharedPreferences.edit();
                // Zero means success; any other code shows the msg and keeps the screen open.
                if (loginBean.getMessage().getReturnCode() != 0){
                    Toast.makeText(LoginActivity.this,loginBean.getMessage().getMsg(),Toast.LENGTH_SHORT).show();
                }else {
                    //登陆成功的话保存信息
                    editor.putString("phoneNum",loginBean.getUser().getPhoneNum());
                    editor.putString("loginToken",loginBean.getUser().getLoginToken());
                    //给这个用户设置别名，使用极光推送
                    JPushInterface.setAliasAndTags(LoginActivity.this, loginBean.getUser().getUserAlias() , null, null);
                    // commit writes synchronously and reports whether it succeeded, and only then
                    // is the activity finished, so a failed write leaves the user on this screen
                    // even though the alias was already set.
                    boolean commit =  editor.commit();
                    if (commit)
                        finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError { //添加请求时的数据
                // Returns the field at send time, so the map built by the latest login() call is
                // what gets posted.
                return loginMap;
            }
        };
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        //去注册界面
        activity_login_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });
        //输入框后面的×可以清除文本
        login_phone_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_login_name.setText("");
            }
        });
        //输入框后面的睁着的眼睛可以查看密码，闭上眼睛就不能查看密码
        user_login_password_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eye == 0){
                    // Switching the input type is what toggles masking, and selecting the eye view
                    // lets its background selector show the open state.
                    user_login_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eye = 1;
                    user_login_password_eye.setSelected(true);//背景选择器使用
                }else {
                    // Restores masked text input, the field's hidden state.
                    user_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eye = 0;
                    user_login_password_eye.setSelected(false);
                }

            }
        });
        //忘记密码点击事件
        activity_login_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,FoundPasswordActivity.class);
                startActivity(intent);
            }
        });
        //退出按钮
        activity_login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //登录按钮
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }
    private void login(){
        //判断什么都不为空
        userLoginName = user_login_name.getText().toString().trim();
        userLoginPassword = user_login_password.getText().toString().trim();
        // Both values are trimmed first, so a password made only of spaces counts as empty.
        if (userLoginName == null || userLoginPassword == null || userLoginName.equals("") || userLoginPassword.equals("")) {
            Toast.makeText(LoginActivity.this,"请填写完整信息",Toast.LENGTH_SHORT).show();
        }else {

            // The phone number is saved before the server answers, so the next time this screen
            // opens it is prefilled even if this login fails.
            editor = sharedPreferences.edit();
            editor.putString("phoneNum",userLoginName);
            editor.commit();
            loginMap = new HashMap<String ,String >();
            loginMap.put("phoneNum" , userLoginName);
            loginMap.put("password" , userLoginPassword);
            // The same request object is queued on every tap, and its parameters come from the new
            // loginMap.
            requestQueue.add(loginRequest);//添加请求
        }
    }
    //为图片设置圆角
    private static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // ARGB_8888 has an alpha channel, which the cut-off corners need in order to be
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);//新建一个
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;//用于填充颜色
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the whole canvas to fully transparent before anything is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);//设置颜色
        // The rounded rectangle, drawn in an opaque color, becomes a mask; its corner radius is
        // the pixels value on both axes, 15 for the login icon.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);//画画
        // SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
        // shows inside the rounded shape and the corners stay transparent; the fill color never
        // shows because the source replaces it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect serves as source and destination, so the image is copied at full size with
        // no scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
