/*
 * Shows the details of one shop, whose id arrives in the launching intent's extras under "shopId",
 * and lets the user mark the shop as collected. initRequest builds three Volley POST requests: the
 * shop detail, add collection and remove collection. initView then binds the views, queues the
 * detail request and wires the click handlers through initListener. The detail reply is parsed
 * with Gson. Return code 5 reveals a login overlay, 0 fills the shop name, collect icon, a WebView
 * page and a header image, and any other code toasts the server message. Tapping the collect icon
 * flips collectState and sends the matching request, whose reply is only shown as a toast.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.example.xiaoyingjia.Bean.MineBean.ShopNearByPlayParticularsBean;
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.ShareTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopNearByPlayParticularsActivity extends AppCompatActivity {


    private ImageView activity_shop_near_by_play_particulars_share;//分享按钮
    private ImageView activity_shop_near_by_play_particulars_share_layout_close;//关闭分享布局按钮
    private RelativeLayout activity_shop_near_by_play_particulars_share_layout;//分享布局
    private ProgressDialog dialog;
    /**
     * Extras of the launching intent. Each request's getParams reads "shopId" from it at send
     * time, so it must be set before any request is queued.
     */
    private Bundle bundle;
    private RequestQueue requestQueue;
    private StringRequest nearByPlayParticularsRequest;
    private StringRequest addShopCollectRequest;
    private StringRequest removeShopCollectRequest;
    /**
     * Read in initRequest and sent with all three requests; a detail reply with return code 5
     * brings up the login overlay instead of the page.
     */
    private String loginToken;
    private ShopNearByPlayParticularsBean shopNearByPlayParticularsBean;
    private FrameLayout shop_near_by_play_particulars_toLogin;
    private ImageView activity_shop_particulars_topImage;
    private WebView near_by_play_webView;
    /**
     * Records from the last detail reply with return code 0, replaced whole each time.
     */
    private List<ShopNearByPlayParticularsBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private LinearLayout shop_near_by_play_particulars_blog;
    private ImageView activity_shop_near_by_play_particulars_back;
    private TextView activity_shop_near_by_play_particulars_shopName;
    private ImageView activity_shop_near_by_play_particulars_Collect;
    /**
     * Mirrors the collect icon's selected state. It starts false, is set true by a detail reply
     * whose shop has isCollection 1, and is flipped by each tap on the icon.
     */
    private boolean collectState=false;
    private LinearLayout shop_near_by_play_particulars_array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_near_by_play_particulars);
        bundle = getIntent().getExtras();
        initRequest();
        initView();
    }

    private void initRequest() {
        // The queue is created once and kept; later calls from onResume reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        // Read again on every call, so a token stored after a login is picked up the next time
        // onResume runs.
        loginToken = InitLoginToken.getLoginToken(ShopNearByPlayParticularsActivity.this);

        String nearByPlayParticularsUrl = AllUrl.ip + "nearShopDetail.action";
        String addShopCollectUrl = AllUrl.ip + "addShopCollect.action";
        String removeShopCollectUrl = AllUrl.ip + "removeCollection.action";

        // The requests are built before initView queues the detail request, so they must exist by
        // then; onResume rebuilds them each time.
        nearByPlayParticularsRequest = new StringRequest(Request.Method.POST, nearByPlayParticularsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:周边乐商店详情 +" + response);
                Gson gson = new Gson();
                shopNearByPlayParticularsBean = gson.fromJson(response, ShopNearByPlayParticularsBean.class);
                // Only two codes have their own branch: 5 shows the login overlay and leaves the
                // page unfilled, while 0 fills it.
                switch (shopNearByPlayParticularsBean.getMessage().getReturnCode()) {
                    case 5:
                        shop_near_by_play_particulars_toLogin.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        // The WebView below loads the first record's item URL appended to
                        // AllUrl.ip, so an item URL of "a/b.html" becomes AllUrl.ip + "a/b.html";
                        // item URLs are treated as relative to that base.
                        list = shopNearByPlayParticularsBean.getPageModel().getRecordList();
                        initShopImformation(shopNearByPlayParticularsBean);
                        //设置内容
                        near_by_play_webView.loadUrl(AllUrl.ip+shopNearByPlayParticularsBean.getPageModel().getRecordList().get(0).getItemUrl());
                        // The header image tool gets the display's width in pixels, the target
                        // view and a mipmap resource. setAdjustViewBounds afterwards lets the
                        // ImageView keep the drawable's aspect ratio.
                        WindowManager wm = ShopNearByPlayParticularsActivity.this.getWindowManager();
                        DownLoadImageTool downLoadImageTool = new DownLoadImageTool(wm.getDefaultDisplay().getWidth(), activity_shop_particulars_topImage, R.mipmap.shop_details_imformation);
                        downLoadImageTool.setPic(AllUrl.ip+shopNearByPlayParticularsBean.getShop().getShopThumb(),ShopNearByPlayParticularsActivity.this);
                        activity_shop_particulars_topImage.setAdjustViewBounds(true);
                        break;
                    default:
                        // Appending "" turns a null message into the text "null" rather than
                        // handing null to makeText.
                        Toast.makeText(ShopNearByPlayParticularsActivity.this, shopNearByPlayParticularsBean.getMessage().getMsg() + "", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> nearByPlayParticularsMap = new HashMap<String, String>();
                nearByPlayParticularsMap.put("shopId", bundle.getString("shopId"));
                nearByPlayParticularsMap.put("pageNo", "1");
                nearByPlayParticularsMap.put("loginToken", loginToken);
                return nearByPlayParticularsMap;
            }
        };

        // The add and remove requests send the same body of shopId and loginToken and differ only
        // in URL. Each reply is parsed only to toast its msg, and collectState is not touched.
        addShopCollectRequest = new StringRequest(Request.Method.POST, addShopCollectUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:收藏商店 +" + response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                Toast.makeText(ShopNearByPlayParticularsActivity.this, publicReturnCodeBean.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> addShopCollectMap = new HashMap<String, String>();
                addShopCollectMap.put("shopId", bundle.getString("shopId"));
                addShopCollectMap.put("loginToken", loginToken);
                return addShopCollectMap;
            }
        };

        removeShopCollectRequest = new StringRequest(Request.Method.POST, removeShopCollectUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:取消收藏商店 +" + response);
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                Toast.makeText(ShopNearByPlayParticularsActivity.this, publicReturnCodeBean.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> removeShopCollectMap = new HashMap<String, String>();
                removeShopCollectMap.put("shopId", bundle.getString("shopId"));
                removeShopCollectMap.put("loginToken", loginToken);
                return removeShopCollectMap;
            }
        };
    }

    /**
     * Sets the shop name and, from the shop's isCollection flag, the collect icon.
     */
    private void initShopImformation(ShopNearByPlayParticularsBean shopNearByPlayParticularsBean) {
        ShopNearByPlayParticularsBean.ShopBean shopBean=shopNearByPlayParticularsBean.getShop();
        activity_shop_near_by_play_particulars_shopName.setText(shopBean.getName());
        // Only isCollection 1 changes anything; any other value leaves collectState and the icon
        // as they were, which is false on the first load.
        if (shopBean.getIsCollection()==1){
            collectState=true;
            activity_shop_near_by_play_particulars_Collect.setSelected(collectState);
        }
    }

    /**
     * Dereferences requestQueue and nearByPlayParticularsRequest, so initRequest has to run before
     * it.
     */
    private void initView() {
        activity_shop_near_by_play_particulars_share_layout = (RelativeLayout) findViewById(R.id.activity_shop_near_by_play_particulars_share_layout);
        activity_shop_near_by_play_particulars_share = (ImageView) findViewById(R.id.activity_shop_near_by_play_particulars_share);
        activity_shop_near_by_play_particulars_share_layout_close = (ImageView) findViewById(R.id.activity_shop_near_by_play_particulars_share_layout_close);
        activity_shop_near_by_play_particulars_back = (ImageView) findViewById(R.id.activity_shop_near_by_play_particulars_back);
        activity_shop_near_by_play_particulars_shopName = (TextView) findViewById(R.id.activity_shop_near_by_play_particulars_shopName);
        activity_shop_near_by_play_particulars_Collect = (ImageView) findViewById(R.id.activity_shop_near_by_play_particulars_Collect);
        shop_near_by_play_particulars_array = (LinearLayout) findViewById(R.id.shop_near_by_play_particulars_array);
        // Setting the icon from collectState here keeps it in step when the views are bound again
        // from onResume.
        activity_shop_near_by_play_particulars_Collect.setSelected(collectState);
        shop_near_by_play_particulars_toLogin = (FrameLayout) findViewById(R.id.shop_near_by_play_particulars_toLogin);
        // Stays hidden until a detail reply with return code 5 arrives.
        shop_near_by_play_particulars_toLogin.setVisibility(View.GONE);
        near_by_play_webView = (WebView) findViewById(R.id.near_by_play_webView);
        activity_shop_particulars_topImage = (ImageView) findViewById(R.id.activity_shop_particulars_topImage);
        // The response listener writes into the views found above, so the request is queued only
        // after they are bound.
        requestQueue.add(nearByPlayParticularsRequest);
        initListener();
    }

    private void initListener() {
        activity_shop_near_by_play_particulars_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_shop_near_by_play_particulars_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_shop_near_by_play_particulars_share_layout.setVisibility(View.VISIBLE);
            }
        });
        activity_shop_near_by_play_particulars_share_layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_shop_near_by_play_particulars_share_layout.setVisibility(View.GONE);
            }
        });
        // An empty listener still makes the overlay clickable, so taps inside it are consumed and
        // do not reach views underneath it.
        activity_shop_near_by_play_particulars_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        activity_shop_near_by_play_particulars_Collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the collect state off sends the remove-collection request, and turning it
                // on sends the add-collect request, each time.
                if (collectState){
                    // The icon changes at once, before the server answers, and the reply only
                    // shows a toast without changing collectState back.
                    collectState=false;
                    activity_shop_near_by_play_particulars_Collect.setSelected(collectState);
                    requestQueue.add(removeShopCollectRequest);
                }else if (!collectState){
                    collectState=true;
                    activity_shop_near_by_play_particulars_Collect.setSelected(collectState);
                    requestQueue.add(addShopCollectRequest);
                }
            }
        });

        // Hands the share row and this activity to ShareTool; this runs on every call to initView.
        ShareTool.share(shop_near_by_play_particulars_array,ShopNearByPlayParticularsActivity.this);

    }

    private boolean isClick;
    private boolean isSina;

    @Override
    protected void onResume() {
        super.onResume();
        bundle = getIntent().getExtras();
        initRequest();
        initView();
    }
}
