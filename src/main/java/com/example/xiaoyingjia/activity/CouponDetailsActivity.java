/*
 * Screen that shows one coupon's details. onCreate reads the intent extras, queues a POST to the
 * couponDetail action with the couponId extra, binds the views and wires the back button. Volley
 * delivers the response on the main thread. Gson parses it into CouponDetailsBean, and a non-zero
 * return code shows the server's message as a toast. A zero return code fills the text views and
 * loads the QR image. couponDetailsBean is the state shared between the response callback and
 * initOnRequestData.
 */
package com.example.xiaoyingjia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.bumptech.glide.Glide;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.CouponBean.CouponDetailsBean;
import com.example.xiaoyingjia.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CouponDetailsActivity extends AppCompatActivity {
    private ImageView coupon_details_back;
    private TextView coupon_details_couponNum;
    private TextView coupon_details_ShopName;
    private TextView coupon_details_shopIntro;
    private TextView coupon_details_money_value;
    private TextView coupon_details_user_rules;
    private TextView coupon_details_state;
    private ImageView coupon_details_image;
    private TextView coupon_details_connection;
    private TextView coupon_details_location;
    private RequestQueue request;
    private StringRequest couponDetailRequest;
    private CouponDetailsBean couponDetailsBean;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        // Read before initRequest, because getParams reads couponId from this bundle.
        bundle = getIntent().getExtras();
        // The request is queued before initView runs. This works because Volley posts the response
        // to the main thread, which stays busy until onCreate returns, so the views are bound
        // before the callback uses them.
        initRequest();
        initView();
        initListener();
    }

    private void initRequest() {
        request = Volley.newRequestQueue(this);
        // The endpoint is the shared base AllUrl.ip with the action name appended.
        String couponDetailUrl = AllUrl.ip + "couponDetail.action";
        couponDetailRequest = new StringRequest(Request.Method.POST, couponDetailUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 优惠券详情" + response);
                Gson gson = new Gson();
                // The parsed bean is kept in a field so initOnRequestData can read it after this
                // callback decides the outcome.
                couponDetailsBean = gson.fromJson(response, CouponDetailsBean.class);
                // A return code of 0 is treated as success; any other value shows the message text
                // instead of filling the screen.
                if (couponDetailsBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(CouponDetailsActivity.this, couponDetailsBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    initOnRequestData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> couponDetailMap = new HashMap<>();
                couponDetailMap.put("couponId", bundle.getString("couponId"));
                return couponDetailMap;
            }
        };
        request.add(couponDetailRequest);
    }

    private void initView() {
        coupon_details_back = (ImageView) findViewById(R.id.coupon_details_back);
        coupon_details_couponNum = (TextView) findViewById(R.id.coupon_details_couponNum);
        coupon_details_ShopName = (TextView) findViewById(R.id.coupon_details_ShopName);
        coupon_details_shopIntro = (TextView) findViewById(R.id.coupon_details_shopIntro);
        coupon_details_money_value = (TextView) findViewById(R.id.coupon_details_money_value);
        coupon_details_user_rules = (TextView) findViewById(R.id.coupon_details_user_rules);
        coupon_details_state = (TextView) findViewById(R.id.coupon_details_state);
        coupon_details_image = (ImageView) findViewById(R.id.coupon_details_image);
        coupon_details_connection = (TextView) findViewById(R.id.coupon_details_connection);
        coupon_details_location = (TextView) findViewById(R.id.coupon_details_location);

    }

    private void initListener() {
        coupon_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs only after a zero return code, so every view it writes has already been bound in
     * initView.
     */
    private void initOnRequestData(){
        coupon_details_couponNum.setText(couponDetailsBean.getCoupon().getCouponNum());
        coupon_details_ShopName.setText(couponDetailsBean.getShopName());
        coupon_details_shopIntro.setText(couponDetailsBean.getDescription());
        // Appends the yuan unit character to the amount.
        coupon_details_money_value.setText(couponDetailsBean.getCoupon().getMoney()+"元");
        coupon_details_user_rules.setText(couponDetailsBean.getCoupon().getMark());
        // The local pic_code image is decoded only for its width and height, which are used to
        // size the QR image loaded below.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_code);
        // The QR path is appended to the same base AllUrl.ip used for the request.
        Glide.with(this).load(AllUrl.ip+couponDetailsBean.getCoupon().getQrCodePath()).override(bitmap.getWidth(),bitmap.getHeight()).into(coupon_details_image);
        // Appending "" turns whatever getPhone returns into a String, so the CharSequence overload
        // of setText is used.
        coupon_details_connection.setText(couponDetailsBean.getCoupon().getPhone()+"");
        coupon_details_location.setText(couponDetailsBean.getCoupon().getAddr());
    }
}
