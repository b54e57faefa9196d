/*
 * Runs a shake-to-win screen: it shows the user's remaining chance count and a list of recent
 * winners, and turns a phone shake into a draw request. A detected shake pauses the ShakeListener
 * for 2000 ms and plays the hand animation. When the animation ends, userSharkRequest is queued
 * with the login token. Its returnCode picks the outcome: 2 shows the used-up panel, 1 shows the
 * lose panel, other nonzero codes show the server message as a toast, and 0 shows the win panel
 * filled from the response. For every code except 2, the handler calls pageFrush, which rebuilds
 * the requests, queues the chance and winner requests again and re-registers all listeners.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.example.xiaoyingjia.Bean.homeBean.rob_feed.RobFeedChaceBean;
import com.example.xiaoyingjia.Bean.homeBean.rob_feed.RobFeedWinnerBean;
import com.example.xiaoyingjia.Bean.homeBean.rob_feed.YaoyiyaoResultBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.RobFeedWingoodsListViewAdapter;
import com.example.xiaoyingjia.adapter.HomeAdapterManager.RobFeedWinnerAdapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.SetScollViewDowwnListViewHeight;
import com.example.xiaoyingjia.toolClass.ShakeListener;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobFeedActivity extends AppCompatActivity {
    private ImageView rob_feed_rules, activity_try_play_hand,activity_try_play_title_back,
            activity_try_play_win_chance_close,rob_feed_i_know,
    activity_try_play_lose_chace_title_image,activity_try_play_lose_chace_image;
    private RelativeLayout activity_try_play_win_chance,
    activity_try_play_lose_chace;
    private TextView rob_feed_chance,rob_feed_win_shopName,
            rob_feed_canUser_time,activity_try_play_lose_chace_tip; //机会
    private ListView  rob_feed_winner_listView,rob_feed_win_goods_content_listView; //列表信息
    /**
     * Replaced on every initListener call. The 2000 ms restart Runnable reads this field at the
     * moment it fires.
     */
    private ShakeListener mShakeListener = null;
    private Vibrator mVibrator;
    /**
     * Hand animation loaded from R.anim.rock_hand in initView; its end triggers the draw request.
     */
    private Animation operatingAnim;
    private RequestQueue requestQueue;
    private StringRequest tryPlayChanceRequest,userSharkRequest,sharkHomeRequest;
    /**
     * Re-read from InitLoginToken on every initRequest. The getParams methods of the chance and
     * draw requests read this field when they are sent.
     */
    private String loginToken;
    private RobFeedWinnerBean robFeedWinnerBean;
    private RobFeedChaceBean robFeedChaceBean;
    private YaoyiyaoResultBean yaoyiyaoResultBean;

    /**
     * Both lists start empty and are replaced by the lists from the winner and draw responses.
     */
    private List<RobFeedWinnerBean.PageModelBean.RecordListBean> listWinner = new ArrayList<>();
    private List<YaoyiyaoResultBean.ItemsBean> listWinGoods = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_feed);
        // initRequest must come first: initView queues tryPlayChanceRequest and sharkHomeRequest,
        // and initListener queues userSharkRequest, all of which are built there.
        initRequest();
        initView();
    }

    //重新加载页面数据
    private void pageFrush(){
        // Builds new requests on the same RequestQueue, then runs initView again. initView finds the
        // views again and registers a new ShakeListener; the earlier listener is never stopped
        // here.
        initRequest();
        initView();
    }

    private void initRequest() {
        // The queue is kept across pageFrush calls, so refreshes reuse one queue while the request
        // objects are rebuilt.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        String tryPlayChanceUrl = AllUrl.ip + "myShakeCount.action"; //摇摇摇机会
        String userSharkUrl = AllUrl.ip + "userShark.action"; //用户摇一摇结果
        String sharkHome = AllUrl.ip + "sharkHome.action";  //摇一摇中奖信息列表
        loginToken = InitLoginToken.getLoginToken(this);

        //机会
        tryPlayChanceRequest = new StringRequest(Request.Method.POST, tryPlayChanceUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 摇一摇机会" + response);
                Gson gson = new Gson();
                robFeedChaceBean = gson.fromJson(response, RobFeedChaceBean.class);
                if (robFeedChaceBean.getMsg().getReturnCode() == 0) {

                    // A count of 0 is still shown, so the label reads "0" when no chances remain.
                    // Only a negative count leaves the label unchanged.
                    if (robFeedChaceBean.getChanCount() >= 0) { //机会数==0也是 没有连接错误
                        rob_feed_chance.setText(robFeedChaceBean.getChanCount() + "");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> tryPlayMap = new HashMap<>();
                tryPlayMap.put("loginToken", loginToken);

                return tryPlayMap;
            }
        };

        //中奖信息（摇一摇首页）
        sharkHomeRequest = new StringRequest(Request.Method.POST, sharkHome, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 中奖信息列表" + response);
                Gson gson = new Gson();
                robFeedWinnerBean = gson.fromJson(response, RobFeedWinnerBean.class);
                // A nonzero returnCode shows the server's msg as a toast and leaves the current
                // winner list as it was.
                if (robFeedWinnerBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(RobFeedActivity.this, robFeedWinnerBean.getMessage().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    listWinner = robFeedWinnerBean.getPageModel().getRecordList();
                    RobFeedWinnerAdapter robFeedWinnerAdapter = new RobFeedWinnerAdapter(listWinner, RobFeedActivity.this);
                    rob_feed_winner_listView.setAdapter(robFeedWinnerAdapter);
                    SetScollViewDowwnListViewHeight.setListViewHeightBasedOnChildren(rob_feed_winner_listView, 3);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the base Volley params, so this POST sends no form fields, not even the
                // login token.
                return super.getParams();
            }
        };

        //用户摇一摇的结果
        userSharkRequest = new StringRequest(Request.Method.POST, userSharkUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse:摇一摇结果 " + response);
            Gson gson = new Gson();
                yaoyiyaoResultBean = gson.fromJson(response,YaoyiyaoResultBean.class);
                // Code 2 swaps the lose panel's images and tip to the used-up variant and shows
                // the panel without refreshing the page.
                if(yaoyiyaoResultBean.getMsg().getReturnCode()==2) //机会用完
                {
                            activity_try_play_lose_chace_title_image.setImageResource(R.mipmap.icon_pity_almost_new);
                            activity_try_play_lose_chace_image.setImageResource(R.mipmap.icon_use_up_body);
                            activity_try_play_lose_chace_tip.setText("我被掏空了，让我充点气先");
                            activity_try_play_lose_chace.setVisibility(View.VISIBLE);
                }else if(yaoyiyaoResultBean.getMsg().getReturnCode()==1){
                        activity_try_play_lose_chace.setVisibility(View.VISIBLE);
                        pageFrush();
                }else if(yaoyiyaoResultBean.getMsg().getReturnCode()!=0){
                    Toast.makeText(RobFeedActivity.this, yaoyiyaoResultBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                        pageFrush();
                }else
                {
                    // On a win, the panel is shown and the page refreshed before the details are
                    // filled. pageFrush finds the same views again by the same ids, so the fill
                    // writes into this panel.
                    activity_try_play_win_chance.setVisibility(View.VISIBLE);
                    pageFrush();
                    initViewDataAfterYaoyiyaoRequest(); //初始化控件数据
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> userSharkMap = new HashMap<>();
                userSharkMap.put("loginToken", loginToken);

                return userSharkMap;
            }
        };
    }
    /**
     * Fills the win panel from yaoyiyaoResultBean with the shop name, validity range and won
     * items. It expects the last draw response to have returnCode 0, with shop, shark and items
     * present.
     */
    private void initViewDataAfterYaoyiyaoRequest(){
        rob_feed_win_shopName.setText(yaoyiyaoResultBean.getShop().getName());
        try {
            // Begin and end dates arrive as numeric strings, parsed with Long.parseLong and
            // formatted by StringTool.forMatTimeData. If a value fails to parse, the catch only
            // logs, so the validity text keeps its old value while the shop name above and the
            // goods list below are still set.
            rob_feed_canUser_time.setText("有效期："+ StringTool.forMatTimeData(Long.parseLong(yaoyiyaoResultBean.getShark().getBeginDate()))+" 至 "+ StringTool.forMatTimeData(Long.parseLong(yaoyiyaoResultBean.getShark().getEndDate())));
        }catch (Exception e){
            Log.i("TAG", "initViewDataAfterYaoyiyaoRequest: 摇一摇时间格式错误");
        }
        // listWinGoods now refers to the response's item list, which backs the new goods adapter.
        listWinGoods = yaoyiyaoResultBean.getItems();
        RobFeedWingoodsListViewAdapter robFeedWingoodsListViewAdapter = new RobFeedWingoodsListViewAdapter(listWinGoods,RobFeedActivity.this);
        rob_feed_win_goods_content_listView.setAdapter(robFeedWingoodsListViewAdapter);

    }
    private void initView() {
        rob_feed_rules = (ImageView) findViewById(R.id.rob_feed_rules);
        activity_try_play_hand = (ImageView) findViewById(R.id.activity_try_play_hand);
        activity_try_play_title_back = (ImageView) findViewById(R.id.activity_try_play_title_back);
        activity_try_play_win_chance_close = (ImageView) findViewById(R.id.activity_try_play_win_chance_close);
        activity_try_play_win_chance = (RelativeLayout) findViewById(R.id.activity_try_play_win_chance);
        activity_try_play_lose_chace = (RelativeLayout) findViewById(R.id.activity_try_play_lose_chace);
        rob_feed_chance = (TextView) findViewById(R.id.rob_feed_chance);
        rob_feed_winner_listView = (ListView) findViewById(R.id.rob_feed_listview);
        rob_feed_i_know = (ImageView) findViewById(R.id.rob_feed_i_know);
        rob_feed_win_shopName = (TextView) findViewById(R.id.rob_feed_win_shopName);
        rob_feed_win_goods_content_listView = (ListView) findViewById(R.id.rob_feed_win_goods_content_listView);
        rob_feed_canUser_time = (TextView) findViewById(R.id.rob_feed_canUser_time);
        activity_try_play_lose_chace_title_image = (ImageView) findViewById(R.id.activity_try_play_lose_chace_title_image);
        activity_try_play_lose_chace_image = (ImageView) findViewById(R.id.activity_try_play_lose_chace_image);
        activity_try_play_lose_chace_tip = (TextView) findViewById(R.id.activity_try_play_lose_chace_tip);
        mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rock_hand);

        //进入页面就先请求摇一摇机会
        requestQueue.add(tryPlayChanceRequest);
        // Both requests are queued again on every pageFrush, so the count and winner list refresh
        // after each draw that returns a code other than 2.
        requestQueue.add(sharkHomeRequest);
        initListener();
    }


    private void initListener() {
        //返回
        activity_try_play_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //关闭中奖
        activity_try_play_win_chance_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_try_play_win_chance.setVisibility(View.GONE);
            }
        });

        //关闭抽奖机会
        rob_feed_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_try_play_lose_chace.setVisibility(View.GONE);
            }
        });


        //摇一摇结束,向后台发起请求，查看是否获奖
        operatingAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each completed hand animation sends one draw request; the response handler then
                // decides which panel appears.
                requestQueue.add(userSharkRequest);//发摇一摇的请求.告诉后台摇完了
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
//摇一摇手晃动事件监听
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // The listener is stopped while the animation plays and restarted 2000 ms later,
                // so shakes inside that window start no second animation or draw.
                mShakeListener.stop();

                Log.i("TAG", "onShake: 摇一摇哈哈哈");
                activity_try_play_hand.startAnimation(operatingAnim);
                // The Runnable reads mShakeListener when it runs. If pageFrush has replaced the
                // field in the meantime, the new listener is the one that gets started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShakeListener.start();
                    }
                }, 2000);
            }
        });

        //摇一摇规则
        rob_feed_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RobFeedActivity.this, PublicRulesActivity.class);
                Bundle bundle = new Bundle();
                // PublicRulesActivity receives the raw resource id of the rules under the key
                // "rulesName".
                bundle.putInt("rulesName", R.raw.rob_feed_rules);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


}
