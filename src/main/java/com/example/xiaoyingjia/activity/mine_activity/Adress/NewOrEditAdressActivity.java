/*
 * Lets the user create a new delivery address or edit an existing one, then posts it to the server
 * with Volley. Intent extras feed initData, which fills the address fields, builds both POST
 * requests and then binds, fills and wires the views. The location row passes the typed values to
 * SelectedAdressActivity in the same bundle. When a new intent arrives, through onCreate or
 * onNewIntent, initData runs again with it. Save reads every input back into the fields, checks
 * them and queues the new or the update request, chosen by editType; a zero return code shows a
 * toast and closes the screen.
 */
package com.example.xiaoyingjia.activity.mine_activity.Adress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NewOrEditAdressActivity extends AppCompatActivity {

    /**
     * Extras of the intent that opened the screen. The location listener adds the typed values to
     * this same object before passing it on.
     */
    private Bundle bundle;
    private ImageView activity_new_adress_back;
    private LinearLayout activity_new_adress_selector_location;
    private TextView activity_new_adress_selector_province_textView;
    private TextView activity_new_adress_selector_city_textView;
    private TextView activity_new_adress_selector_area_textView;
    private ImageView activity_new_adress_setdefault_btn;
    private LinearLayout activity_new_adress_setdefault;
    private EditText activity_new_or_edit_adress_acceptName, activity_new_or_edit_adress_acceptPhone;
    private TextView new_adress_ActivityTitle;
    /**
     * Shown as the screen title; initData switches it to the edit title when type is "edit".
     */
    private String EditAdressActivityTitle = "新建地址";

    private EditText new_adress_particular;
    private ImageView activity_new_or_edit_adress_SaveBtn;

    /**
     * Start empty so a new address with no picked location shows blank text views and sends empty
     * strings rather than null.
     */
    private String province = "", city = "", area = "";
    /**
     * "1" marks the default address and "2" a normal one. The toggle listener switches between the
     * two, and both requests send it as is.
     */
    private String addrTag = "2";//是否是默认地址
    private String recepName = "", phone = "", particular_adress = "";
    /**
     * Sent only by the update request, to identify the address on the server; it stays empty for a
     * new address.
     */
    private String addrId = "";

    private RequestQueue requestQueue;
    /**
     * Built once in initRequest and reused on each save. Their getParams reads the fields only
     * when Volley sends the request, so it picks up the values set by getViewData just before
     * queuing.
     */
    private StringRequest saveNewRequest, saveUpdateRequest;
    private String loginToken;

    //是否是编辑地址的界面
    private int editType = 0;//0表示新建地址界面   1表示编辑地址界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_or_edit_adress);

        // initData dereferences this bundle directly, so the screen expects to be started with
        // extras.
        bundle = getIntent().getExtras();
        initData();
    }

    private void initData() {
        // The "type" extra picks the mode. A value other than "edit" or "new" skips both branches
        // and keeps the current field values and editType.
        if (bundle.getString("type").equals("edit")) {
            //编辑地址界面
            province = bundle.getString("province");
            city = bundle.getString("city", "");
            area = bundle.getString("area", "");
            addrId = bundle.getString("addrId", "");
            // In edit mode a missing addrTag becomes "", which matches neither "1" nor "2". The
            // first toggle click then sets it to "2", because the toggle only tests for "2".
            addrTag = bundle.getString("addrTag", "");
            phone = bundle.getString("userphoneNumber", "");

            particular_adress = bundle.getString("particular_adress");
            recepName = bundle.getString("name");
            EditAdressActivityTitle = "修改地址";

            // Makes the save button queue saveUpdateRequest instead of saveNewRequest.
            editType = 1;
        } else if (bundle.getString("type").equals("new")) {
            //新建地址界面
            province = bundle.getString("province", "");
            city = bundle.getString("city", "");
            area = bundle.getString("area", "");
            addrTag = bundle.getString("addrTag", "2");

            editType = 0;

        }

        // Runs after either branch and overwrites the name, phone and detail fields with the
        // "recepName", "phone" and "particular_adress" extras. These are the values written back
        // by the location picker flow, so input typed before picking a location survives the round
        // trip. An extra that is absent keeps the value read above.
        if (bundle != null) {
            recepName = bundle.getString("recepName", recepName);
            phone = bundle.getString("phone", phone);
            particular_adress = bundle.getString("particular_adress", particular_adress);
        }

        initRequest();
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen closes as soon as it is no longer visible, for example when the location
        // picker covers it. Any input kept across that trip must travel in the extras.
        this.finish();
    }

    /**
     * Must run before initView, because the save listener queues the requests built here.
     */
    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        String savaNewUrl = AllUrl.ip + "addAddr.action";
        String savaUpdateUrl = AllUrl.ip + "editAddr.action";
        // Read once per initData call, so each save sends the token as it was when the screen was
        // last filled.
        loginToken = InitLoginToken.getLoginToken(this);

        saveNewRequest = new StringRequest(Request.Method.POST, savaNewUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:+新建地址 " + response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                // The server reports failure as a nonzero return code with a message, which is
                // shown as is. Only code 0 closes the screen.
                if (publicReturnCodeBean.getReturnCode() != 0) {
                    Toast.makeText(NewOrEditAdressActivity.this, publicReturnCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewOrEditAdressActivity.this, "新建地址成功", Toast.LENGTH_SHORT).show();
                    NewOrEditAdressActivity.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NewOrEditAdressActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            // The body is form parameters. addrDetails is read from the EditText at send time, not
            // from particular_adress.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> saveNewMap = new HashMap<>();

                saveNewMap.put("loginToken", loginToken);
                saveNewMap.put("recepName", recepName);
                saveNewMap.put("phone", phone);
                saveNewMap.put("province", province);
                saveNewMap.put("city", city);
                saveNewMap.put("area", area);
                saveNewMap.put("addrDetails", new_adress_particular.getText().toString().trim());
                saveNewMap.put("addrTag", addrTag);

                return saveNewMap;
            }
        };


        // Same response handling as saveNewRequest, but it posts to editAddr.action and adds
        // addrId.
        saveUpdateRequest = new StringRequest(Request.Method.POST, savaUpdateUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 修改地址" + response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                if (publicReturnCodeBean.getReturnCode() != 0) {
                    Toast.makeText(NewOrEditAdressActivity.this, publicReturnCodeBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewOrEditAdressActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    NewOrEditAdressActivity.this.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NewOrEditAdressActivity.this, "服务器有误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> saveUpdateMap = new HashMap<>();

                saveUpdateMap.put("loginToken", loginToken);
                saveUpdateMap.put("recepName", recepName);
                saveUpdateMap.put("phone", phone);
                saveUpdateMap.put("addrDetails", new_adress_particular.getText().toString().trim());
                saveUpdateMap.put("addrTag", addrTag);

                saveUpdateMap.put("province", province);
                saveUpdateMap.put("city", city);
                saveUpdateMap.put("area", area);

                saveUpdateMap.put("addrId", addrId);
                return saveUpdateMap;
            }
        };


    }

    /**
     * Views must be looked up before initViewData and initListener, because both use these
     * references.
     */
    private void initView() {

        activity_new_adress_back = (ImageView) findViewById(R.id.activity_new_adress_back);
        activity_new_adress_selector_location = (LinearLayout) findViewById(R.id.activity_new_adress_selector_location);
        activity_new_adress_selector_province_textView = (TextView) findViewById(R.id.activity_new_adress_selector_province_textView);
        activity_new_adress_selector_city_textView = (TextView) findViewById(R.id.activity_new_adress_selector_city_textView);
        activity_new_adress_selector_area_textView = (TextView) findViewById(R.id.activity_new_adress_selector_area_textView);

        activity_new_adress_setdefault_btn = (ImageView) findViewById(R.id.activity_new_adress_setdefault_btn);
        activity_new_or_edit_adress_acceptName = (EditText) findViewById(R.id.activity_new_or_edit_adress_acceptName);//收货人的姓名
        activity_new_or_edit_adress_acceptPhone = (EditText) findViewById(R.id.activity_new_or_edit_adress_acceptPhone);
        new_adress_ActivityTitle = (TextView) findViewById(R.id.new_adress_ActivityTitle);

        new_adress_particular = (EditText) findViewById(R.id.new_adress_particular);
        activity_new_adress_setdefault = (LinearLayout) findViewById(R.id.activity_new_adress_setdefault);

        activity_new_or_edit_adress_SaveBtn = (ImageView) findViewById(R.id.activity_new_or_edit_adress_SaveBtn);

        initViewData();
        initListener();
    }

    /**
     * Copies the fields into the views. Province, city and area are only displayed, and
     * getViewData later reads them back from these text views.
     */
    private void initViewData() {

        new_adress_particular.setText(particular_adress);//详细地址
        activity_new_or_edit_adress_acceptPhone.setText(phone);//电话
        activity_new_or_edit_adress_acceptName.setText(recepName);

        activity_new_adress_selector_province_textView.setText("" + province);//省
        activity_new_adress_selector_city_textView.setText("" + city);//市
        activity_new_adress_selector_area_textView.setText("" + area);//区

        new_adress_ActivityTitle.setText(EditAdressActivityTitle);//标题设置

        // A default address cannot be turned back into a normal one here. The row and its icon are
        // disabled, so the toggle listener never fires.
        if (addrTag.equals("1")) {
            activity_new_adress_setdefault.setEnabled(false);//如果是默认地址则禁用掉设置为默认地址的功能
            activity_new_adress_setdefault_btn.setEnabled(false);
        }

    }

    private void initListener() {

        activity_new_adress_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewOrEditAdressActivity.this.finish();
            }
        });

        // Opens the picker while keeping what the user typed. The bundle carries the screen's
        // state there and back.
        activity_new_adress_selector_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewOrEditAdressActivity.this, SelectedAdressActivity.class);
                // Stores only the three typed values. Province, city and area keep what initData
                // loaded, since the picker replaces them.
                initStringData();
                // The same bundle is reused, so "type", "addrId" and the other edit extras pass
                // through the picker and come back unchanged; addrTag carries the default toggle.
                bundle.putString("addrTag", addrTag);
                bundle.putString("recepName", recepName);
                bundle.putString("phone", phone);
                bundle.putString("particular_adress", new_adress_particular.getText().toString().trim());
                // Adds the updated bundle as the picker's extras. This activity then finishes in
                // onStop.
                intent.putExtras(bundle);

                startActivity(intent);

            }
        });

        // Toggle example: addrTag "2" becomes "1" and the icon is disabled; a second click
        // restores "2" and enables it. The enabled state of the icon alone shows the choice.
        activity_new_adress_setdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addrTag.equals("2")) {
                    addrTag = "1";
                    activity_new_adress_setdefault_btn.setEnabled(false);
                } else {
                    addrTag = "2";
                    activity_new_adress_setdefault_btn.setEnabled(true);
                }
            }
        });

        //点击保存地址按钮
        activity_new_or_edit_adress_SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs first so the check below and the request parameters use what is on screen
                // now, not the values loaded from the extras.
                getViewData();
                //保存前的严谨性检测
                if (StringTool.isNull(recepName, phone, province, city, area, particular_adress)) {
                    // The check covers all six values, including the location read back from the
                    // text views, so no request is queued when it fails.
                    Toast.makeText(NewOrEditAdressActivity.this, "提交失败，请完整填写信息", Toast.LENGTH_SHORT).show();
                } else if (editType == 0) {
                    //执行新建地址功能
                    requestQueue.add(saveNewRequest);
                } else {
                    //执行更新地址功能
                    requestQueue.add(saveUpdateRequest);
                }
            }
        });
    }

    /**
     * Differs from getViewData by leaving province, city and area alone. It is used before the
     * picker, which supplies those three values itself.
     */
    private void initStringData() {
        recepName = activity_new_or_edit_adress_acceptName.getText().toString().trim();
        phone = activity_new_or_edit_adress_acceptPhone.getText().toString().trim();
        particular_adress = new_adress_particular.getText().toString().trim();
    }


    /**
     * When the activity is still alive and receives a new intent, the new extras replace the
     * bundle. initData then rebuilds the state, the requests and the listeners from them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getExtras();
        initData();
    }

    /**
     * Pulls all six inputs from the views into the fields that getParams and the check read.
     * Trimming means input made only of spaces ends up as an empty string.
     */
    public void getViewData() {//获取输入的值
        recepName = activity_new_or_edit_adress_acceptName.getText().toString().trim();
        phone = activity_new_or_edit_adress_acceptPhone.getText().toString().trim();
        province = activity_new_adress_selector_province_textView.getText().toString().trim();
        city = activity_new_adress_selector_city_textView.getText().toString().trim();
        area = activity_new_adress_selector_area_textView.getText().toString().trim();
        particular_adress = new_adress_particular.getText().toString().trim();
    }
}
