/*
 * Shows a red-packet coupon and claims it on the server. onCreateView reads couponNum from the
 * arguments, builds a single Volley POST to useRedCoupon.action, finds the views and wires the
 * clicks, in that order. Tapping the packet image queues the request and hides the packet. A reply
 * with return code 0 fades in the opened panel with the amount, company name and a web page, and a
 * non-zero code shows the server's message. A network error restores the packet for another tap.
 * Tapping the root hides the whole view, and the close text hides only the opened panel.
 */
package com.example.xiaoyingjia.fragment.publicFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.example.xiaoyingjia.Bean.print.PrintRedWalltBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PrintRedWalletFragment extends Fragment{
    private View view;
    private ImageView print_up_submit_redWallt_img;
    private ScrollView print_up_submit_redWallt_beOpen;
    private TextView print_up_submit_redWallt_figure_size;
    private TextView print_up_submit_redWallt_ShopName;
    private RelativeLayout print_up_submit_redWallt_layout;
    private LinearLayout print_up_submit_redWallt_beOpen_layout;
    private TextView print_up_submit_redWallt_close;

    private RequestQueue requestQueue;

    private StringRequest useRedCouponRequest;
    private Map<String,String> useRedCouponMap = new HashMap<>();
    private WebView print_red_wallet_fragment_web;

    private String couponNum = "";
    private String loginToken;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.print_red_wallet_fragment_layout,null);
        // The fragment must be created with arguments, or getArguments() returns null and this
        // line throws; a missing key leaves couponNum null.
        couponNum = getArguments().getString("couponNum");
        // Order matters: the click listener set in initListener queues useRedCouponRequest and
        // touches views found in initView, so both must run before it.
        initRequest();
        initView();
        initListener();
        return view;
    }
    private void initRequest(){
        String useRedCouponUrl = AllUrl.ip + "useRedCoupon.action";

        requestQueue = Volley.newRequestQueue(getContext());
        // The token is read once, here; the one-argument overload returns an empty string when
        // none is stored, so the request is still sent, with an empty loginToken.
        loginToken = InitLoginToken.getLoginToken(getContext());

        useRedCouponRequest = new StringRequest(Request.Method.POST, useRedCouponUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 智打印红包接口"+response);
                Gson gson = new Gson();
                PrintRedWalltBean printRedWalltBean = gson.fromJson(response, PrintRedWalltBean.class);
                // Return code 0 is the only success case; any other code shows the server's msg,
                // and the packet layout stays hidden with the image disabled.
                if(printRedWalltBean.getMessage().getReturnCode()!=0){
                    Toast.makeText(getContext(),printRedWalltBean.getMessage().getMsg(),Toast.LENGTH_SHORT).show();
                }else{
                    print_up_submit_redWallt_beOpen.setVisibility(View.VISIBLE);
                    // Fades the panel from fully transparent to opaque over 1000 ms.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
                    alphaAnimation.setDuration(1000);
                    print_up_submit_redWallt_beOpen.setAnimation(alphaAnimation);

                    // For example, a redMoney of 5 is shown as 5 followed by 元.
                    print_up_submit_redWallt_figure_size.setText(printRedWalltBean.getRedMoney()+"元");
                    print_up_submit_redWallt_ShopName.setText(printRedWalltBean.getCompany());

                    // The shop description path in the reply is relative and is appended to the
                    // server base AllUrl.ip.
                    print_red_wallet_fragment_web.loadUrl(AllUrl.ip+printRedWalltBean.getShopDesUrl());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the fragment is detached, getContext() is null and the views no longer
                // belong to a live screen, so the error is dropped.
                if (!isAdded()) {
                    return;
                }
                // The packet comes back so the user can tap it again.
                Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show();
                print_up_submit_redWallt_img.setEnabled(true);
                print_up_submit_redWallt_layout.setVisibility(View.VISIBLE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it encodes the POST body; the same map is reused, so each
                // send overwrites both keys with the current values.
                useRedCouponMap.put("couponNum",couponNum);
                useRedCouponMap.put("loginToken",loginToken);
                return useRedCouponMap;
            }
        };
    }
    private void initView(){
        print_up_submit_redWallt_img = view.findViewById(R.id.print_up_submit_redWallt_img);
        print_up_submit_redWallt_beOpen = view.findViewById(R.id.print_up_submit_redWallt_beOpen);
        print_up_submit_redWallt_figure_size = view.findViewById(R.id.print_up_submit_redWallt_figure_size);
        print_up_submit_redWallt_ShopName = view.findViewById(R.id.print_up_submit_redWallt_ShopName);
        print_up_submit_redWallt_layout = view.findViewById(R.id.print_up_submit_redWallt_layout);
        print_red_wallet_fragment_web = view.findViewById(R.id.print_red_wallet_fragment_web);
        print_up_submit_redWallt_beOpen_layout = view.findViewById(R.id.print_up_submit_redWallt_beOpen_layout);
        print_up_submit_redWallt_close = view.findViewById(R.id.print_up_submit_redWallt_close);
    }
    private void initListener(){
        print_up_submit_redWallt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the image blocks a second tap while the request is in flight; only the
                // error listener turns it back on.
                requestQueue.add(useRedCouponRequest);
                print_up_submit_redWallt_img.setEnabled(false);
                print_up_submit_redWallt_layout.setVisibility(View.GONE);
            }
        });
        // Taps on the root that no clickable child consumes hide the whole fragment view, while
        // the fragment itself stays attached.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });
        print_up_submit_redWallt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only the opened panel; after a success the packet layout stays hidden and
                // the image stays disabled.
                print_up_submit_redWallt_beOpen.setVisibility(View.GONE);
            }
        });
    }
}
