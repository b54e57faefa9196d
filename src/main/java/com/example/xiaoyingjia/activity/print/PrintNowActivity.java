/*
 * Checks the stored login token with the server and lets the user pick a document type (doc, pdf,
 * xls or ppt) to print. onCreate binds the views, sends a POST login check, then wires the click
 * handlers. If the server answers with code 5, the login screen opens and this screen closes. The
 * upload button reveals a type-choice overlay. Picking a type marks that row, shows a progress
 * dialog and opens PrintSelectFileActivity with the type string, which that screen uses to scan
 * storage.
 */
package com.example.xiaoyingjia.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.example.xiaoyingjia.activity.mine_activity.UserHelpDetailActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.custom.ShowProgressDialog;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PrintNowActivity extends AppCompatActivity{

    private ImageView print_now_select_type_cloce;
    private ImageView printNow_back;
    private RelativeLayout print_now_select_type_Layout;

    private LinearLayout print_now_doc;
    private LinearLayout print_now_pdf;
    private LinearLayout print_now_xls;
    private LinearLayout print_now_ppt;
    private LinearLayout print_now_select_type_array;

    /**
     * An unstarted Thread created in initView; it is only handed to the progress dialog and
     * stopped in onStop.
     */
    private Thread thread;
    private ShowProgressDialog showProgressDialog;

    private StringRequest isLoginRequest;
    private String loginToken;

    private ImageView print_now_upFile;
    private ImageView print_now_found_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_now);
        // initView must run before initListener, since every listener is set on a view that
        // initView looks up; a null view would throw on setOnClickListener.
        initView();
        initRequest();
        initListener();
    }

    private void initRequest(){
        // The server base address comes from AllUrl.ip, with the action name appended.
        String isLoginUrl = AllUrl.ip + "isLogin.action";
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The token is read once here; getParams below reads this field when Volley builds the
        // POST body.
        loginToken = InitLoginToken.getLoginToken(this);

        //检查登陆请求
        isLoginRequest = new StringRequest(Request.Method.POST, isLoginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //解析判断请求结果
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);

                //判断返回结果
                if (publicReturnCodeBean.getReturnCode() == 5) { //跳转登陆界面
                    Intent intent =new Intent(PrintNowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              //请求失败
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //传参
                Map<String, String> isLoginMap = new HashMap<String, String>();
                isLoginMap.put("loginToken", loginToken);
                return isLoginMap;
            }
        };
        requestQueue.add(isLoginRequest);
    }

    private void initView(){
        print_now_select_type_cloce = (ImageView) findViewById(R.id.print_now_select_type_cloce);
        printNow_back = (ImageView) findViewById(R.id.printNow_back);
       print_now_upFile = (ImageView) findViewById(R.id.print_now_upFile);
        print_now_found_help = (ImageView) findViewById(R.id.print_now_found_help);

        print_now_select_type_Layout = (RelativeLayout) findViewById(R.id.print_now_select_type_Layout);

        print_now_doc = (LinearLayout) findViewById(R.id.print_now_doc);
        print_now_select_type_array = (LinearLayout) findViewById(R.id.print_now_select_type_array);

        print_now_pdf = (LinearLayout) findViewById(R.id.print_now_pdf);
        print_now_xls = (LinearLayout) findViewById(R.id.print_now_xls);
        print_now_ppt = (LinearLayout) findViewById(R.id.print_now_ppt);

        showProgressDialog = new ShowProgressDialog();
        thread = new Thread();
    }

    private void initListener() {
        printNow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //结束当前界面
            }
        });

        //上传文件
        print_now_upFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type-choice overlay stays visible until the close button is tapped or a type
                // is chosen in selectFileType.
                print_now_select_type_Layout.setVisibility(View.VISIBLE);
            }
        });

        //消费事件弹窗事件
        print_now_select_type_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //关闭文件选择框
        print_now_select_type_cloce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print_now_select_type_Layout.setVisibility(View.GONE);
            }
        });

        //资料
        print_now_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileType("doc"); //选择需要上传的资料
            }
        });

        //pdf文档
        print_now_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileType("pdf"); //选择需要上传的资料
            }
        });

        //表格
        print_now_xls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileType("xls");
            }
        });

        //PPT演示文稿
        print_now_ppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileType("ppt");
            }
        });

        print_now_found_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开帮助界面
                Intent intent = new Intent(PrintNowActivity.this, UserHelpDetailActivity.class);
                Bundle bundle = new Bundle();
                // The help pages are these raw resources in display order; adding an id here
                // changes "size" and adds a key automatically.
                int helpID[] = new int[] {R.raw.f1, R.raw.f2 }; //引用图片组
                int imgHelpSize = helpID.length; //数组长度
                bundle.putInt("size", imgHelpSize); //传值组长度

                for (int i = 0; i < imgHelpSize; i++) {
                    // Keys are the index as a string ("0", "1"), so the help screen reads entries
                    // 0 through size-1.
                    bundle.putInt(i + "", helpID[i]);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //遍历选择文件布局的子布局
        for (int i = 0; i < print_now_select_type_array.getChildCount(); i++) {
            final LinearLayout file_type = (LinearLayout) print_now_select_type_array.getChildAt(i);
            file_type.setTag(i);
            file_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //点击文件布局的子布局
                    //遍历所有控件是否失能
                    for (int j = 0; j < print_now_select_type_array.getChildCount(); j++) {
                        ((LinearLayout) ((LinearLayout) print_now_select_type_array.getChildAt(j)).getChildAt(0)).getChildAt(2).setEnabled(true);
                    }
                    //使当前点击控件失能
                    ((LinearLayout) ((LinearLayout) print_now_select_type_array.getChildAt((int) file_type.getTag())).getChildAt(0)).getChildAt(2).setEnabled(false);
                }
            });
        }
    }


    /**
     * 选择文件
     * */
    private void selectFileType(String fileType){
        //选中标记移到这一类型所在的行（行的顺序：doc、pdf、xls、ppt）
        print_now_select_type_array.getChildAt(Arrays.asList("doc", "pdf", "xls", "ppt").indexOf(fileType)).performClick();
        //打开加载界面
        showProgressDialog.show(this, "正在查询", thread);

        //打开查文件界面
        Intent intent = new Intent(PrintNowActivity.this, PrintSelectFileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", fileType);
        intent.putExtras(bundle);
        // The overlay is hidden before leaving, so coming back shows the plain screen and not the
        // type choice.
        print_now_select_type_Layout.setVisibility(View.GONE);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //关闭线程和加载框
        try {
            showProgressDialog.close();
            thread.stop();
        } catch (Exception e) {
            Log.i("TAG", "onStop: " + e);
        }
    }
}
