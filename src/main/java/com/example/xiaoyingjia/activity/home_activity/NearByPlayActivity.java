/*
 * Shows a two-column staggered list of shops from the nearShop endpoint, plus a pop-up panel of
 * category chips from the bigShopType endpoint. onCreate builds both Volley requests first.
 * initView then creates the shared parameter map, sets shopTypeId to 1 and queues the shop request
 * for the first load. The category request is queued from the type button only while the chip
 * panel is still empty. Tapping a chip writes that category's id into the shared map and queues
 * the same shop request again; its success handler rebuilds the list adapter from the new
 * response.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.MineBean.NearByPlayDetailsBean;
import com.example.xiaoyingjia.Bean.homeBean.NearByShopListBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.nearByPlay.NearByPalyRecyclerViewAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.Map;

public class NearByPlayActivity extends AppCompatActivity {
    private ImageView activity_near_by_play_back,near_by_play_type,near_by_play_shop_type_close;
    private RelativeLayout near_by_play_shop_type_Layout;
    private FlowLayout near_by_play_shop_type_FlowLayout;
    private RecyclerView near_by_play_recyclerView;
    /**
     * Last parsed shop response. initAdapter reads its shop list, so this must be set before
     * initAdapter runs, which the response handler does.
     */
    private NearByPlayDetailsBean nearByPlayDetailsBean;
    /**
     * Last parsed category response. Chip click handlers look up their record through this field
     * by the index stored in the chip's tag.
     */
    private NearByShopListBean nearByShopListBean;
    private RequestQueue requestQueue;
    private StringRequest nearShopDetailsRequest,nearShopTypeRequest;
    /**
     * Parameters of nearShopDetailsRequest, shared by initView, the chip clicks and getParams. It
     * is created in initView, before the first time the request is queued.
     */
    private HashMap<String,String> nearShopDetailsMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_near_by_play);
        // initRequest must run before initView, because initView queues nearShopDetailsRequest and
        // wires listeners that queue the requests built in initRequest.
        initRequest();
        initView();
    }
    private void initRequest(){
            requestQueue =  Volley.newRequestQueue(this);
        String shopDetailsUrl  = AllUrl.ip + "nearShop.action";
        String shopTypeUrl = AllUrl.ip + "bigShopType.action";
       // Read once here and captured by getParams, so every resend of the shop request carries
       // this same token.
       final String loginToken  = InitLoginToken.getLoginToken(this);
                       nearShopDetailsRequest = new StringRequest(Request.Method.POST, shopDetailsUrl, new Response.Listener<String>() {
                           @Override
                           public void onResponse(String response) {
                               Log.i("TAG", "onResponse: 周边乐根据分类获取详情的接口"+response);
                               Gson gson = new Gson();
                               nearByPlayDetailsBean = gson.fromJson(response,NearByPlayDetailsBean.class);
                              // Only returnCode 0 builds the list; any other code leaves whatever
                              // list is already on screen.
                              if(nearByPlayDetailsBean.getMessage().getReturnCode()==0)
                              {
                                  initAdapter();
                              }
                           }
                       }, new Response.ErrorListener() {
                           @Override
                           public void onErrorResponse(VolleyError error) {

                           }
                       }){
                           @Override
                           protected Map<String, String> getParams() throws AuthFailureError {
                               // getParams runs when Volley sends the request, by which time
                               // initView has created the map. It writes the paging, position and
                               // token entries into the shared map on every send and keeps
                               // whichever shopTypeId was stored last. 117.27+"" becomes the
                               // string "117.27" and 1+"" becomes "1".
                               nearShopDetailsMap.put("posiX",117.27+"");
                               nearShopDetailsMap.put("posiY",31.86+"");
                               nearShopDetailsMap.put("pageNo",1+"");
                               nearShopDetailsMap.put("loginToken",loginToken);

                               return nearShopDetailsMap;
                           }
                       };
        nearShopTypeRequest = new StringRequest(Request.Method.POST, shopTypeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 周边乐的分类" + response);
                Gson gson = new Gson();
                nearByShopListBean = gson.fromJson(response,NearByShopListBean.class);
                // Chips are built only for returnCode 0. With any other code the panel stays
                // empty, so the next tap on the type button requests the categories again.
                if(nearByShopListBean.getMessage().getReturnCode()==0)
                {
                    Log.i("TAG", "onResponse: 周边乐分类测试"+nearByShopListBean.getPageModel().getRecordList().size());
                    initFlowLayout();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A fresh map on each send, holding only pageNo "1"; this request sends no login
                // token.
                Map<String,String> nearShopTypeMap = new HashMap<>();
                nearShopTypeMap.put("pageNo",1+"");

                return nearShopTypeMap;
            }
        };
    }

    //动态用于添加分类布局
    private void initFlowLayout(){
        // Clears earlier chips so that a repeated category response does not append a second set.
        near_by_play_shop_type_FlowLayout.removeAllViews();
        for(int m=0;m<nearByShopListBean.getPageModel().getRecordList().size();m++) {
            nearByShopListBean.getPageModel().getRecordList().get(m).getTypeName();
            View view  = LayoutInflater.from(this).inflate(R.layout.near_by_play_flowlayout_item_layout,null);
            final TextView textView = (TextView) view.findViewById(R.id.near_by_play_flowLayout_TextView);
            // The tag holds the record index m so the click handler can find its record. For
            // example, the third chip has tag 2 and sends the shopTypeId of record 2.
            textView.setTag(m);
            textView.setText(nearByShopListBean.getPageModel().getRecordList().get(m).getTypeName()); //设置成真实类型
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped category in the shared map, then queues the same request
                    // object. When it is sent, getParams keeps this shopTypeId and adds the other
                    // entries.
                    nearShopDetailsMap.put("shopTypeId", nearByShopListBean.getPageModel().getRecordList().get((Integer) v.getTag()).getShopTypeId()+"");
                    requestQueue.add(nearShopDetailsRequest);
                    // Re-enables every chip, reaching each TextView as child 0 of the inflated
                    // item cast to LinearLayout. Only the tapped chip is then disabled, which
                    // marks it as the current choice.
                    for(int l=0;l<near_by_play_shop_type_FlowLayout.getChildCount();l++)
                    {
                        ((LinearLayout)near_by_play_shop_type_FlowLayout.getChildAt(l)).getChildAt(0).setEnabled(true);
                    }
                    textView.setEnabled(false);
                    near_by_play_shop_type_Layout.setVisibility(View.GONE);
                }
            });
            // Chips are added in the same order as the records in the response.
            near_by_play_shop_type_FlowLayout.addView(view);
        }


    }
    private void initView(){
        nearShopDetailsMap = new HashMap<>();
        activity_near_by_play_back = (ImageView) findViewById(R.id.activity_near_by_play_back);
        near_by_play_type = (ImageView) findViewById(R.id.near_by_play_type);
        near_by_play_recyclerView = (RecyclerView) findViewById(R.id.near_by_play_recyclerView);
        near_by_play_shop_type_Layout = (RelativeLayout) findViewById(R.id.near_by_play_shop_type_Layout);
        near_by_play_shop_type_close = (ImageView) findViewById(R.id.near_by_play_shop_type_close);
        near_by_play_shop_type_FlowLayout = (FlowLayout) findViewById(R.id.near_by_play_shop_type_FlowLayout);
        // Category 1 is the filter for the first load, before the user picks a chip.
        nearShopDetailsMap.put("shopTypeId",1+"");
        requestQueue.add(nearShopDetailsRequest);
        initListener(); //监听
    }
    private void initAdapter(){
          // Each successful shop response sets a new vertical two-span layout manager and a new
          // adapter built on the new shop list.
          StaggeredGridLayoutManager  staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,OrientationHelper.VERTICAL);
        near_by_play_recyclerView.setLayoutManager(staggeredGridLayoutManager);
        NearByPalyRecyclerViewAdapter nearByPalyRecyclerViewAdapter = new NearByPalyRecyclerViewAdapter(nearByPlayDetailsBean.getShopList(),this);
        near_by_play_recyclerView.setAdapter(nearByPalyRecyclerViewAdapter);
        // With a spacing of 0, every item gets zero offsets on all sides.
        SpacesItemDecoration decoration=new SpacesItemDecoration(0);  //分割线
        near_by_play_recyclerView.addItemDecoration(decoration);
    }
    private void initListener(){
        activity_near_by_play_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        near_by_play_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories are fetched only while no chips exist; once initFlowLayout has added
                // chips, later taps just reopen the panel.
                if(near_by_play_shop_type_FlowLayout.getChildCount()<=0)
                {
                    requestQueue.add(nearShopTypeRequest);
                }
                near_by_play_shop_type_Layout.setVisibility(View.VISIBLE);
            }
        });
        near_by_play_shop_type_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                near_by_play_shop_type_Layout.setVisibility(View.GONE);
            }
        });
    }

    //装饰类，用类设置分割线距离 NearByPlayActivity
        public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

            /**
             * Offset in pixels applied to item edges in getItemOffsets.
             */
            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Left, right and bottom get the spacing for every item; top gets it only at
                // adapter position 0. With space 8, item 0 gets 8 on all four sides and the other
                // items get 8 on left, right and bottom only.
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;

                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = space;  //第一
                }
            }
        }

}
