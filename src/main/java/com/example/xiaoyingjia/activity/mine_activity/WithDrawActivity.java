/*
 * Lets the user withdraw wallet balance to an Alipay or WeChat account. initRequest builds three
 * Volley requests that share one queue and one login token. initView then sends the wallet
 * request, which fills rechargeBean with phone, balance and icon, and the denomination request,
 * which fills a three-column grid of amount tiles. The amount to send lives in figure, which both
 * a tile pick and the typed field write. Whichever happened last wins. Submit checks the wallet
 * data, the amount, the balance and the chosen method's fields, then disables the button and sends
 * the withdrawal. Its form values are read at send time.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.example.xiaoyingjia.Bean.MineBean.RechargeBean;
import com.example.xiaoyingjia.Bean.MineBean.RechargeSizeBean;
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.Mine_Adapter.WithDrawRecyclerViewAdapter;
import com.example.xiaoyingjia.interface_quote.PublicStringsParameterInterface;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.LoadUserIcon;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithDrawActivity extends AppCompatActivity {
    private ImageView with_drraw_back;
    private List<RechargeSizeBean.DenoListBean>list = new ArrayList<>();
    private RequestQueue requestQueue;
    private RechargeSizeBean rechargeSizeBean;
    private StringRequest showDenominationRequest;
    private TextView with_draw_phoneNum;
    private TextView with_draw_nowHave;
    private StringRequest walletUIRequest;
    private String loginToken;
    private RechargeBean rechargeBean;
    private RecyclerView with_draw_select_moneyRecyclerView;


    /**
     * Handed to the grid adapter, which calls it with the amount of the tile the user picks.
     */
    private FigrueCallBack figrueCallBack;
    /**
     * Amount string sent as "money"; written by the typed field and by the tile callback, so the
     * later of the two is what gets sent.
     */
    private String figure;
    private LinearLayout activity_recharge_PayMethod;
    /**
     * Starts at 4, which matches no case in the submit switch, so submit asks for a method until
     * one of the method rows is tapped.
     */
    private int withDrawMethod = 4;
    private ImageView with_draw_PayMethod_weiChar_image;
    private LinearLayout with_draw_weixin_message;
    private ImageView with_draw_PayMethod_Alipay_image;
    private LinearLayout with_draw_Alipay_message;
    private EditText with_draw_HowMuch_EditText;
    private EditText with_draw_Alipay_userName;
    private EditText with_draw_Alipay_account;
    private EditText with_draw_weixin_num;
    private StringRequest userWithdrawalsRequest;
    private String account;
    /**
     * Only the Alipay branch of submit sets this, so until then the request sends an empty string.
     */
    private String realName = "";
    private String phoneNum;
    private ImageView with_draw_user_icon;
    private ImageView with_draw_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        // initRequest must run first: initView enqueues two of the requests and needs requestQueue
        // and the request objects created there.
        initRequest();
        initView();
        initListener();


    }

    private void initRequest() {
        String walletUIUrl = AllUrl.ip + "walletUI.action";
        // Read once here; all three requests send this same token.
        loginToken = InitLoginToken.getLoginToken(this);
        requestQueue = Volley.newRequestQueue(this);
        walletUIRequest =new StringRequest(Request.Method.POST, walletUIUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 提现余额显示"+response);
                Gson gson = new Gson();
                rechargeBean = gson.fromJson(response, RechargeBean.class);
                // A returnCode of 0 means success. On any other code rechargeBean is still
                // assigned but the phone, balance and icon views stay empty.
                if(rechargeBean.getMsg().getReturnCode() !=0){
                    Toast.makeText(WithDrawActivity.this, "余额拉取失败", Toast.LENGTH_SHORT).show();
                }else {
                    initViewDataOnAfterWallrt();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithDrawActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> walletMap = new HashMap<>();
                walletMap.put("loginToken",loginToken);
                return walletMap;
            }
        };
        String showDenominationUrl= AllUrl.ip + "showDenomination.action";

        // A plain GET with no parameters; on success the denomination list feeds initAdapter.
        showDenominationRequest = new StringRequest(Request.Method.GET, showDenominationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 充值面额下载"+response);
                Gson gson = new Gson();
                rechargeSizeBean = gson.fromJson(response, RechargeSizeBean.class);
                if(rechargeSizeBean.getMsg().getReturnCode() !=0){
                    Toast.makeText(WithDrawActivity.this, rechargeSizeBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    initAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        String userWithdrawalsUrl = AllUrl.ip + "userWithdrawals.action";
        userWithdrawalsRequest = new StringRequest(Request.Method.POST, userWithdrawalsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:用户提现 " + response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                // A non-zero code shows the server's message and re-enables submit so the user can
                // try again. Code 0 closes the screen.
                if (publicReturnCodeBean.getReturnCode() !=0){
                    Toast.makeText(WithDrawActivity.this, publicReturnCodeBean.getMsg(), Toast.LENGTH_LONG).show();
                    with_draw_submit.setEnabled(true);
                }else {
                    Toast.makeText(WithDrawActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithDrawActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                with_draw_submit.setEnabled(true);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> userWithdrawalsMap = new HashMap<>();
                userWithdrawalsMap.put("loginToken", loginToken);
                userWithdrawalsMap.put("type", withDrawMethod + "");
                userWithdrawalsMap.put("money", figure);
                userWithdrawalsMap.put("realName", realName);
                userWithdrawalsMap.put("phoneNum", rechargeBean.getPhoneNum() + "");
                userWithdrawalsMap.put("account", account);
                return userWithdrawalsMap;
            }
        };

    }


    private void initViewDataOnAfterWallrt() {
        with_draw_phoneNum.setText(rechargeBean.getPhoneNum()+"");
        with_draw_nowHave.setText(rechargeBean.getBalance()+"");
        // Passes the thumbnail address from the wallet response to LoadUserIcon, with the shared
        // queue and the icon view as the target.
        new LoadUserIcon().loadBitmap(requestQueue,rechargeBean.getUserThumb(),this,with_draw_user_icon);

    }

    private void initView() {
        with_drraw_back = (ImageView) findViewById(R.id.with_drraw_back);
        with_draw_phoneNum = (TextView) findViewById(R.id.with_draw_phoneNum);
        with_draw_nowHave = (TextView) findViewById(R.id.with_draw_nowHave);
        with_draw_select_moneyRecyclerView = (RecyclerView) findViewById(R.id.with_draw_select_moneyRecyclerView);
        activity_recharge_PayMethod = (LinearLayout) findViewById(R.id.activity_recharge_PayMethod);
        with_draw_PayMethod_weiChar_image = (ImageView) findViewById(R.id.with_draw_PayMethod_weiChar_image);
        with_draw_weixin_message = (LinearLayout) findViewById(R.id.with_draw_weixin_message);
        with_draw_PayMethod_Alipay_image = (ImageView) findViewById(R.id.with_draw_PayMethod_Alipay_image);
        with_draw_Alipay_message = (LinearLayout) findViewById(R.id.with_draw_Alipay_message);
        with_draw_HowMuch_EditText = (EditText) findViewById(R.id.with_draw_HowMuch_EditText);
        with_draw_Alipay_userName = (EditText) findViewById(R.id.with_draw_Alipay_userName);
        with_draw_Alipay_account = (EditText) findViewById(R.id.with_draw_Alipay_account);
        with_draw_weixin_num = (EditText) findViewById(R.id.with_draw_weixin_num);
        with_draw_user_icon = (ImageView) findViewById(R.id.with_draw_user_icon);
        with_draw_submit = (ImageView) findViewById(R.id.with_draw_submit);

        // Both requests are in flight at once and may answer in either order; submit returns early
        // while rechargeBean is still null.
        requestQueue.add(walletUIRequest);
        requestQueue.add(showDenominationRequest);
    }

    private void initAdapter() {
        // Replaces the empty list the field started with by the server's denominations.
        list = rechargeSizeBean.getDenoList();
        figrueCallBack = new FigrueCallBack();
        WithDrawRecyclerViewAdapter withDrawRecyclerViewAdapter = new WithDrawRecyclerViewAdapter(list,this,figrueCallBack);
        // Lays the amount tiles out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        with_draw_select_moneyRecyclerView.setLayoutManager(gridLayoutManager);
        with_draw_select_moneyRecyclerView.setAdapter(withDrawRecyclerViewAdapter);

    }

    private void initListener() {
        with_drraw_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each child's tag is its index. Child 0 selects WeChat and child 1 Alipay; any further
        // children match neither branch and change nothing.
        for (int i = 0;i<activity_recharge_PayMethod.getChildCount();i++){
            activity_recharge_PayMethod.getChildAt(i).setTag(i);
            // Copied into a final local so the anonymous listener can read the loop index.
            final int finalI = i;
            activity_recharge_PayMethod.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((int)activity_recharge_PayMethod.getChildAt(finalI).getTag() == 0){
                        // The tapped method's image is set disabled and the other one enabled.
                        // Only the tapped method's input block stays visible.
                        with_draw_PayMethod_weiChar_image.setEnabled(false);
                        with_draw_PayMethod_Alipay_image.setEnabled(true);
                        with_draw_weixin_message.setVisibility(View.VISIBLE);
                        with_draw_Alipay_message.setVisibility(View.GONE);
                        // 微信是2
                        withDrawMethod = 2;

                    }else if((int)activity_recharge_PayMethod.getChildAt(finalI).getTag() == 1){
                        with_draw_PayMethod_weiChar_image.setEnabled(true);
                        with_draw_PayMethod_Alipay_image.setEnabled(false);
                        with_draw_weixin_message.setVisibility(View.GONE);
                        with_draw_Alipay_message.setVisibility(View.VISIBLE);
                        // 支付宝是1
                        withDrawMethod = 1;
                    }
                }
            });
        }

        with_draw_HowMuch_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Typing re-enables every denomination tile on screen, so a typed amount replaces
                // any tile selection.
                for (int i = 0; i< with_draw_select_moneyRecyclerView.getChildCount();i++){
                    with_draw_select_moneyRecyclerView.getChildAt(i).findViewById(R.id.with_draw_select_money_size).setEnabled(true);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed. An empty or all-blank entry becomes "", which the empty check in
                // submit rejects.
                figure = with_draw_HowMuch_EditText.getText().toString().trim();
            }
        });

        with_draw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without a message until the wallet response has been parsed.
                if (rechargeBean == null) {
                    return;
                }
                if (StringTool.isNull(figure)) {
                    Toast.makeText(WithDrawActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An amount equal to the balance may be taken. For example, a balance of 100
                // with figure "100" is sent, and "101" shows the too-large toast.
                if (rechargeBean.getBalance() >= Double.parseDouble(figure)) {
                    // Each method branch reads its own account fields and leaves the switch only
                    // when they are filled. Any other method value ends at default.
                    switch (withDrawMethod) {
                        case 1:
                            account = with_draw_Alipay_account.getText().toString().trim();
                            // The Alipay account is trimmed, while the name is lowercased and not
                            // trimmed; both must pass the empty check below.
                            realName = with_draw_Alipay_userName.getText().toString().toLowerCase();
                            if (StringTool.isNull(account, realName)) {
                                Toast.makeText(WithDrawActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        case 2:
                            // WeChat needs only the account; realName keeps whatever it already
                            // held.
                            account = with_draw_weixin_num.getText().toString().trim();
                            if (StringTool.isNull(account)) {
                                Toast.makeText(WithDrawActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;

                        default:
                            Toast.makeText(WithDrawActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                            return;


                    }
                    // Sent only after the chosen method's fields pass the empty check; the button
                    // waits for the answer, so a second tap cannot send a second withdrawal.
                    with_draw_submit.setEnabled(false);
                    // The request reads account, realName, figure and withDrawMethod as they stand
                    // now. Its response or error listener re-enables the button unless the
                    // withdrawal succeeds.
                    requestQueue.add(userWithdrawalsRequest);
                } else {
                    Toast.makeText(WithDrawActivity.this, "提现金额大于余额", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Receives the picked tile's amount from the adapter in arg[0] and stores it in figure. This
     * overrides any typed amount but does not change the text field.
     */
    private class FigrueCallBack implements PublicStringsParameterInterface{

        @Override
        public void callBack(String... arg) {

            figure = arg[0];

        }

    }
}
