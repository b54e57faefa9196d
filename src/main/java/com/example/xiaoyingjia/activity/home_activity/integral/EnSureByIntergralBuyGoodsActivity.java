/*
 * Confirms an item bought with points and submits its delivery order. Receiver name, phone and
 * address arrive as intent extras together with the item id. The first POST sends the item id and
 * login token. Its reply either closes the screen, shows the server message, or fills the order
 * views from its po record. The second POST is built up front but only queued by the submit tap.
 * Its parameters combine the order number and user id from the first reply with the receiver
 * details. Choosing another address opens the address screen and closes this one.
 */
package com.example.xiaoyingjia.activity.home_activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.example.xiaoyingjia.Bean.MineBean.PublicRetureCodeTypeMsgBean;
import com.example.xiaoyingjia.Bean.homeBean.integral.EnSureIntergralBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.AdressManagerActivity;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class EnSureByIntergralBuyGoodsActivity extends AppCompatActivity {
    private ImageView enSureByIntergral_buy_goods_back;
    /**
     * Receiver and item details, read once from the intent extras and each defaulting to an empty
     * string when absent. They are shown on screen and sent with the order.
     */
    private String recepName, phone, addrDetails, addr, itemId;
    private TextView enSureByIntergral_buy_goods_name;
    private TextView enSureByIntergral_buy_goods_phone;
    private TextView enSureByIntergral_buy_goods_userAdress;
    private ImageView en_sure_by_intergral_buy_goods_submit;
    private LinearLayout en_sure_by_intergral_buy_goods_selectorAdress;
    private TextView en_sure_by_intergral_buy_goods_goodsName;
    private TextView en_sure_by_intergral_buy_goods_Money1;
    private TextView en_sure_by_intergral_buy_goods_Money2;
    private TextView en_sure_by_intergral_buy_goods_needIntergral;
    private TextView en_sure_by_intergral_buy_goods_orderNo;
    private TextView en_sure_by_intergral_buy_goods_Time;
    /**
     * Kept so the buy request's parameters can read the item id again at send time.
     */
    private Bundle bundle;
    private RequestQueue requestQueue;
    private StringRequest pointItemBuyRequest;
    private String loginToken;
    /**
     * Reply to the buy request. It is null until that reply arrives, and the order request reads
     * its po at send time.
     */
    private EnSureIntergralBean enSureIntergralBean;
    /**
     * Built in initRequest but queued only by the submit tap.
     */
    private StringRequest pointItemOrderRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_en_sure_by_intergral_buy_goods);
        initBundle();
        initRequest();
        initView();
        initListener();
    }

    /**
     * 初始化Bundle
     */
    private void initBundle() {
        // getExtras() returns null when the intent carries no extras, and the reads below would
        // then fail. This screen therefore has to be started with a bundle.
        bundle = getIntent().getExtras();
        itemId = bundle.getString("itemId", "");
        recepName = bundle.getString("recepName", "");
        phone = bundle.getString("phone", "");
        addrDetails = bundle.getString("addrDetails", "");
        addr = bundle.getString("addr", "");
    }

    private void initRequest() {
        String pointItemBuyUrl = AllUrl.ip + "pointItemBuy.action";
        requestQueue = Volley.newRequestQueue(this);
        loginToken = InitLoginToken.getLoginToken(this);
        // Fetches the order preview for the item. It is queued once, at the end of initRequest.
        pointItemBuyRequest = new StringRequest(Request.Method.POST, pointItemBuyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 积分商城确认订单" + response);
                Gson gson = new Gson();
                enSureIntergralBean = gson.fromJson(response, EnSureIntergralBean.class);
                // Return code 2 is handled as not enough points, which shows a toast and closes
                // the screen. Other non-zero codes only show the server message and leave the
                // views empty, and 0 fills them.
                if (enSureIntergralBean.getMsg().getReturnCode() == 2) {
                    Toast.makeText(EnSureByIntergralBuyGoodsActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (enSureIntergralBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(EnSureByIntergralBuyGoodsActivity.this, enSureIntergralBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    initOnrequestViewData();
                }
            }
        }, new Response.ErrorListener() {
            // A failed buy request shows nothing and leaves enSureIntergralBean null, so the
            // submit tap returns early.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> pointItemBuymap = new HashMap<>();
                // Read from the bundle again rather than from the itemId field. Because no default
                // is given, a missing key yields null here, not the empty string held in itemId.
                pointItemBuymap.put("itemId", bundle.getString("itemId"));
                pointItemBuymap.put("loginToken", loginToken);
                return pointItemBuymap;
            }
        };

        //生成订单
        String pointItemOrderUrl = AllUrl.ip + "pointItemOrder.action";
        // Creates the order from the preview. Its reply can only show a toast, because the submit
        // tap closes the screen right after queuing it.
        pointItemOrderRequest = new StringRequest(Request.Method.POST, pointItemOrderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: " + response);
                Gson gson = new Gson();
                PublicRetureCodeTypeMsgBean publicRetureCodeTypeMsgBean = gson.fromJson(response, PublicRetureCodeTypeMsgBean.class);
                // Only 0 counts as success; any other code shows the server message.
                if (publicRetureCodeTypeMsgBean.getReturnCode() == 0) {
                    Toast.makeText(EnSureByIntergralBuyGoodsActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EnSureByIntergralBuyGoodsActivity.this, publicRetureCodeTypeMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for a network or server failure of the order request.
                Toast.makeText(EnSureByIntergralBuyGoodsActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Built at send time from the buy response, so this request may only be queued after
            // pointItemBuyRequest returned code 0 (the submit tap checks it). Otherwise
            // enSureIntergralBean or its order is null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> pointItemOrderMap = new HashMap<>();
                // The order comes from the buy response, the address from the one chosen on screen.
                pointItemOrderMap.put("orderNo", "" + enSureIntergralBean.getPo().getOrderNo());
                pointItemOrderMap.put("userId", "" + enSureIntergralBean.getPo().getUserId());
                pointItemOrderMap.put("sendAddr", addr + addrDetails);
                pointItemOrderMap.put("phone", phone);
                pointItemOrderMap.put("realName", recepName);
                return pointItemOrderMap;
            }
        };

        // Queued before initView binds the views. This works because Volley delivers replies on
        // the main thread, which runs them only after onCreate has returned.
        requestQueue.add(pointItemBuyRequest);
    }

    private void initView() {
        enSureByIntergral_buy_goods_back = (ImageView) findViewById(R.id.enSureByIntergral_buy_goods_back);
        enSureByIntergral_buy_goods_name = (TextView) findViewById(R.id.enSureByIntergral_buy_goods_name);
        enSureByIntergral_buy_goods_phone = (TextView) findViewById(R.id.enSureByIntergral_buy_goods_phone);
        enSureByIntergral_buy_goods_userAdress = (TextView) findViewById(R.id.enSureByIntergral_buy_goods_userAdress);
        en_sure_by_intergral_buy_goods_submit = (ImageView) findViewById(R.id.en_sure_by_intergral_buy_goods_submit);
        en_sure_by_intergral_buy_goods_selectorAdress = (LinearLayout) findViewById(R.id.en_sure_by_intergral_buy_goods_selectorAdress);
        en_sure_by_intergral_buy_goods_goodsName = (TextView) findViewById(R.id.en_sure_by_intergral_buy_goods_goodsName);
        en_sure_by_intergral_buy_goods_Money1 = (TextView) findViewById(R.id.en_sure_by_intergral_buy_goods_Money1);
        en_sure_by_intergral_buy_goods_Money2 = (TextView) findViewById(R.id.en_sure_by_intergral_buy_goods_Money2);
        en_sure_by_intergral_buy_goods_needIntergral = (TextView) findViewById(R.id.en_sure_by_intergral_buy_goods_needIntergral);
        en_sure_by_intergral_buy_goods_orderNo = (TextView) findViewById(R.id.en_sure_by_intergral_buy_goods_orderNo);
        en_sure_by_intergral_buy_goods_Time = (TextView) findViewById(R.id.en_sure_by_intergral_buy_goods_Time);

    }

    /**
     * Called only for a buy reply with code 0, the case in which the fields below are read from
     * po.
     */
    private void initOnrequestViewData() {
        enSureByIntergral_buy_goods_phone.setText(phone);
        enSureByIntergral_buy_goods_name.setText(recepName);
        // Address and details are joined without a separator, the same string that is sent as
        // sendAddr.
        enSureByIntergral_buy_goods_userAdress.setText(addr + addrDetails);
        en_sure_by_intergral_buy_goods_goodsName.setText(enSureIntergralBean.getPo().getTitle());
        // The same money value fills both price views.
        en_sure_by_intergral_buy_goods_Money1.setText("￥" + enSureIntergralBean.getPo().getMoney());
        en_sure_by_intergral_buy_goods_Money2.setText("￥" + enSureIntergralBean.getPo().getMoney());
        en_sure_by_intergral_buy_goods_needIntergral.setText(enSureIntergralBean.getPo().getScoreCount() + "积分");
        en_sure_by_intergral_buy_goods_orderNo.setText("" + enSureIntergralBean.getPo().getOrderNo());
        // StringTool formats the post time with this pattern: year-month-day and hour:minute, with
        // no seconds.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = StringTool.forMatTimeDataForYouSelf(enSureIntergralBean.getPo().getPostTime(), formatter);
        en_sure_by_intergral_buy_goods_Time.setText(time);
    }


    private void initListener() {
        enSureByIntergral_buy_goods_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        en_sure_by_intergral_buy_goods_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No order to submit before the buy reply arrived or when it was refused.
                if (enSureIntergralBean == null || enSureIntergralBean.getPo() == null) {
                    return;
                }
                // These are the receiver fields read from extras in initBundle. They are checked
                // through StringTool.isNull before anything is sent.
                if (StringTool.isNull(recepName, phone, addr, addrDetails)) {
                    Toast.makeText(EnSureByIntergralBuyGoodsActivity.this, "请选择有效地址", Toast.LENGTH_SHORT).show();
                } else {
                    // The order is queued and the screen closes at once, so its result appears
                    // only as a toast from the order listener.
                    requestQueue.add(pointItemOrderRequest);
                    finish();
                }
            }
        });
        en_sure_by_intergral_buy_goods_selectorAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnSureByIntergralBuyGoodsActivity.this, AdressManagerActivity.class);
                // This new bundle shadows the field and carries only a class marker and the item
                // id.
                Bundle bundle = new Bundle();
                bundle.putString("class", "EnSureByIntergralBuyGoodsActivity");
                bundle.putString("itemId", itemId);
                intent.putExtras(bundle);
                startActivity(intent);
                // This screen closes. Any new instance reads receiver and address from its own
                // extras in initBundle and repeats the buy request.
                finish();
            }
        });
    }
}
