/*
 * Lists the user's delivery addresses, fetched with a single POST request for page 1, and offers a
 * button that opens the new-address screen. When the extras carry "class" equal to
 * EnSureByIntergralBuyGoodsActivity, tapping an address starts that screen with the chosen address
 * fields plus the passed item id, then closes this one. The request and views are set up in both
 * onCreate and onResume, so the list is fetched again whenever the screen comes back to the front,
 * for example after an address is added. A non-zero return code is treated as not logged in and
 * opens the login screen.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.xiaoyingjia.Bean.MineBean.DressManageBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.integral.EnSureByIntergralBuyGoodsActivity;
import com.example.xiaoyingjia.activity.mine_activity.Adress.NewOrEditAdressActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.adapter.public_content_adapter.AdressManagerAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdressManagerActivity extends AppCompatActivity {


    private ImageView activity_adress_manager_back;
    private TextView activity_adress_manager_newadress;
    private ListView activity_adress_manager_listView;
    private LinearLayout activity_adress_manager_Empty;
    private RequestQueue requestQueue;
    private StringRequest adressManagerRequest;     // 收货地址请求
    private String loginToken;
    private List<DressManageBean.PageModelBean.RecordListBean>
            adressManagerList = new ArrayList<DressManageBean.PageModelBean.RecordListBean>();  // 收货地址列表
    /**
     * Kept as a field because initLIstener later reads its "class" entry to decide whether rows
     * can be picked.
     */
    private Bundle bundle;      // 传递物品id
    private String itemId;      // 物品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_manager);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to an empty string when the extras lack "itemId", and stays null when there
            // are no extras at all.
            itemId = bundle.getString("itemId", "");
        }
        initRequest();
        initView();
    }

    private void initRequest() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        loginToken = InitLoginToken.getLoginToken(this);
        String adressManagerUrl = AllUrl.ip + "addrManage.action";
        loginToken = InitLoginToken.getLoginToken(this);
        // Rebuilt on every call, so each resume queues a new request carrying the current token.
        adressManagerRequest = new StringRequest(Request.Method.POST, adressManagerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "我的收货地址onResponse: " + response);
                Gson gson = new Gson();
                DressManageBean dressManageBean = gson.fromJson(response, DressManageBean.class);
                // Any non-zero code leads to the login prompt and leaves the shown list unchanged.
                if (dressManageBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(AdressManagerActivity.this, "请先登陆", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AdressManagerActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Replaces the field with the server's list. The item click handler reads this
                    // field, so tapped positions line up with the rows of the adapter built next.
                    adressManagerList = dressManageBean.getPageModel().getRecordList();
                    initAdapter();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, and the previous list stays on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> dressManagerMap = new HashMap<>();
                dressManagerMap.put("loginToken", loginToken);
                // Only page 1 is ever requested; this screen does no paging.
                dressManagerMap.put("pageNo", "1");
                return dressManagerMap;
            }
        };
    }

    private void initView() {
        activity_adress_manager_back = (ImageView) findViewById(R.id.activity_adress_manager_back);
        activity_adress_manager_newadress = (TextView) findViewById(R.id.activity_adress_manager_newadress);
        activity_adress_manager_listView = (ListView) findViewById(R.id.activity_adress_manager_listView);
        activity_adress_manager_Empty = (LinearLayout) findViewById(R.id.activity_adress_manager_Empty);        // 空
        initViewData();
        initLIstener();
    }

    private void initViewData() {
        // 请求数据
        requestQueue.add(adressManagerRequest);

    }

    private void initAdapter() {
        // A new adapter is made for each reply. Setting the empty view first means the empty
        // layout appears when the returned list has no rows.
        AdressManagerAdapter adapter = new AdressManagerAdapter(adressManagerList, this);
        activity_adress_manager_listView.setEmptyView(activity_adress_manager_Empty);
        activity_adress_manager_listView.setAdapter(adapter);


    }

    private void initLIstener() {
        activity_adress_manager_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_adress_manager_newadress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到新增地址界面
                Intent intent = new Intent(AdressManagerActivity.this, NewOrEditAdressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "new");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Rows only react to taps in this pick-an-address case; otherwise tapping a row does
        // nothing.
        if (bundle != null && bundle.getString("class").equals("EnSureByIntergralBuyGoodsActivity")) {
            activity_adress_manager_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(AdressManagerActivity.this, EnSureByIntergralBuyGoodsActivity.class);
                    // This local bundle shadows the field of the same name and carries the result
                    // to the purchase screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("recepName", adressManagerList.get(position).getRecepName());
                    // Concatenating with an empty string turns each value into a String before it
                    // is put in the bundle.
                    bundle.putString("phone", adressManagerList.get(position).getPhone() + "");
                    bundle.putString("addr", adressManagerList.get(position).getAddr() + "");
                    bundle.putString("addrDetails", adressManagerList.get(position).getAddrDetails() + "");
                    bundle.putString("itemId", itemId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Closing this screen leaves the newly started purchase screen in its place.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the setup runs twice and the
        // address request is queued twice.
        initRequest();
        initView();
    }
}
