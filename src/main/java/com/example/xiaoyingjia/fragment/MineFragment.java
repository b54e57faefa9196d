/*
 * Builds the "mine" tab: a fixed menu list, header shortcuts and a profile header filled from
 * personCenter.action. onCreateView reads the login token and calls initView, which finds the
 * views, fills the menu, sends the profile request and then wires the clicks. A successful reply
 * sets the nickname and the unread marker, and looks for the avatar in the image cache shared
 * through homePageDataLruCache and softMap. On a cache miss the avatar is downloaded with Volley,
 * then put into the cache and saved to the app's private cache directory. Return code 5 shows a
 * login overlay instead.
 */
package com.example.xiaoyingjia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.IndentManagerActivity;
import com.example.xiaoyingjia.activity.mine_activity.AdressManagerActivity;
import com.example.xiaoyingjia.activity.mine_activity.Message.NewMessageActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineHelpUserActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineMyCollectActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineMyWalletActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineOpinionActivity;
import com.example.xiaoyingjia.activity.mine_activity.MinePersonSettingActivity;
import com.example.xiaoyingjia.activity.mine_activity.Mine_AboutWeActivity;
import com.example.xiaoyingjia.activity.mine_activity.PartTimeJobActivity;
import com.example.xiaoyingjia.activity.mine_activity.mineCrowdingFunding.MineMyCrowdFundingActivity;
import com.example.xiaoyingjia.adapter.MineListViewAdapter;
import com.example.xiaoyingjia.adapter.Mine_Adapter.MineFragmentBean;
import com.example.xiaoyingjia.interface_quote.MainShareIF;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageToolSDKLru;
import com.example.xiaoyingjia.toolClass.DownImage.HomePageDataLruCache;
import com.example.xiaoyingjia.toolClass.DownImage.SDCardHelper;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的Fragment
 */

public class MineFragment extends Fragment {
    private View view;
    /**
     * Each child of this row opens the order manager, passing its own child index as "type".
     */
    private LinearLayout mine_fragment_layout_head_four; //我的活动四个按钮的点击
    private ImageView mine_head_login_icon;  //可以点击的头像
    private ImageView mine_fragment_layout_share; //分享
    private ImageView mine_fragment_layout_message; //消息
    private MainShareIF mainShareIF;

    private ListView mine_fragment_listView;
    private MineListViewAdapter adapter;

    /**
     * Icon ids; list_mine_String holds the row titles at the same index, and the adapter reads the
     * two lists side by side.
     */
    private List<Integer> list = new ArrayList<>();
    private List<String > list_mine_String = new ArrayList<>();
    /**
     * The order here matches the row positions 0 to 8 that the item click switch handles.
     */
    private int[] icons = new int[]{R.mipmap.icon_wallet, R.mipmap.icon_part_time, R.mipmap.icon_crowd_funding, R.mipmap.icon_set
            , R.mipmap.icon_location_yellow, R.mipmap.icon_help, R.mipmap.icon_collection, R.mipmap.icon_idea, R.mipmap.icon_about};


    private TextView mine_fragment_layout_head_user_name;//用户的名字
    private FrameLayout mine_fragment_layout_togoLogin;  //没有登陆显示的界面
    private ImageRequest iconImageRequest;//头像图片请求



    //Request
    private RequestQueue requestQueue; //请求队列
    /**
     * Holds the parsed reply of the last profile request.
     */
    private MineFragmentBean mineFragmentBean; //请求回来的数据


    //网络请求地址
    private String personConterUrl = AllUrl.ip + "personCenter.action";

    //用户登陆全局变量
    private String loginToken;    //登陆令牌
    /**
     * A path relative to AllUrl.ip; the full avatar URL is AllUrl.ip plus this value.
     */
    private String icon_Adress;
    private ImageView mine_fragment_layout_isRead; //是否有消息存在
    private boolean isFrist = true;
    /**
     * The full avatar URL. It serves as the cache key, as the source of the saved file name, and
     * it feeds the cache lookup.
     */
    private String loginIconUrl = "";

    // 软引用缓存
    private Map<String, SoftReference<Bitmap>> softMap = new LinkedHashMap<String, SoftReference<Bitmap>>();
    // 获得当前进程的最大可用内存
    private int maxMemory = (int) Runtime.getRuntime().maxMemory();
    //图片缓存初始化
    private HomePageDataLruCache homePageDataLruCache = new HomePageDataLruCache(maxMemory / 8, softMap);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root layout's own layout params are not applied against any
        // container.
        view = inflater.inflate(R.layout.mine_fragment_layout, null);
        // Read once per view creation; getParams sends this value in every profile request made
        // from this view.
        loginToken = InitLoginToken.getLoginToken(getActivity());
        //数据源
        list.clear();
        list_mine_String.clear();
        initView();
        return view;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mine_fragment_listView = (ListView) view.findViewById(R.id.mine_fragment_listView);

        mine_fragment_layout_share = (ImageView) view.findViewById(R.id.mine_fragment_layout_share);
        mine_fragment_layout_message = (ImageView) view.findViewById(R.id.mine_fragment_layout_message);
        mine_fragment_layout_head_four = (LinearLayout) view.findViewById(R.id.mine_fragment_layout_head_four);
        mine_fragment_layout_head_user_name = (TextView) view.findViewById(R.id.mine_fragment_layout_user_name);
        mine_head_login_icon = (ImageView) view.findViewById(R.id.mine_login_icon);
        mine_fragment_layout_isRead = (ImageView) view.findViewById(R.id.mine_fragment_layout_isRead);
        mine_fragment_layout_togoLogin = (FrameLayout) view.findViewById(R.id.mine_fragment_layout_togoLogin);

        // The overlay stays hidden until a reply carries return code 5.
        mine_fragment_layout_togoLogin.setVisibility(View.GONE);

        // The menu is filled first, then the profile is requested, then clicks are wired; the
        // listeners need all views found above.
        initListView();
        initRequest();
        initListViewLisener();
    }

    private void initRequest() {
        // Created on first use and reused until onDestroy stops and clears it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        StringRequest personCenter = new StringRequest(Request.Method.POST, personConterUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A reply can arrive after the fragment has left its activity; returning early
                // avoids getActivity() being null and stale views.
                if (!isAdded()) {
                    return;
                }
                Log.i("TAG。", "onResponse: 个人中心" + s);
                Gson gson = new Gson();
                mineFragmentBean = gson.fromJson(s, MineFragmentBean.class);
                // Code 5 shows the login overlay, any other non-zero code shows the server's msg
                // in a toast ("null" if absent), and 0 fills the header.
                if (mineFragmentBean.getMessage().getReturnCode() == 5) {
                    mine_fragment_layout_togoLogin.setVisibility(View.VISIBLE);
                } else if (mineFragmentBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(getActivity(), mineFragmentBean.getMessage().getMsg() + "", Toast.LENGTH_SHORT).show();
                } else {
                    //头像地址
                    icon_Adress = mineFragmentBean.getUser().getUserThumb();
                    mine_fragment_layout_head_user_name.setText(mineFragmentBean.getUser().getNickname());
                    // The marker is only made visible here, never hidden, so it keeps its layout
                    // visibility until a reply reports unread messages.
                    if (mineFragmentBean.getNoReadCount() > 0) {
                        mine_fragment_layout_isRead.setVisibility(View.VISIBLE);
                    }
                    Log.i("TAG", "onResponse: 图片地址 https://203.0.113.10:8443/xyj_app/" + icon_Adress);

                    loginIconUrl = AllUrl.ip + icon_Adress;

                    // A new tool is built per reply with the current URL and the shared caches;
                    // getBitmapFromCache looks the URL up in them.
                    DownLoadImageToolSDKLru downLoadImageToolSDKLru = new DownLoadImageToolSDKLru(getContext(), homePageDataLruCache, loginIconUrl, softMap);
                    // On a cache hit the avatar is set at once and no image request is sent.
                    Bitmap bitmap = downLoadImageToolSDKLru.getBitmapFromCache(loginIconUrl);
                    if (bitmap != null) {
                        mine_head_login_icon.setImageBitmap(bitmap);
                    } else {
                        try{
                            // Max width and height of 0 make Volley decode the bitmap at its full
                            // size, in ARGB_8888.
                            iconImageRequest = new ImageRequest(AllUrl.ip + icon_Adress,
                                    new Response.Listener<Bitmap>() {
                                        @Override
                                        public void onResponse(Bitmap bitmap) {
                                            if (!isAdded()) {
                                                return;
                                            }
                                            mine_head_login_icon.setImageBitmap(bitmap);
                                            Log.i("TAG", "onResponse: 图片下载出来了");
                                            // Stored under the full URL, so the next profile reply
                                            // finds it through getBitmapFromCache.
                                            homePageDataLruCache.put(loginIconUrl, bitmap);
                                            // The file name is the part of the URL after its last
                                            // "/"; ".../img/u1.png" is saved as "u1.png".
                                            boolean isHasSave = SDCardHelper.saveBitmapToSDCardPrivateCacheDir(bitmap, loginIconUrl.substring(loginIconUrl.lastIndexOf("/") + 1), getContext());
                                            if (isHasSave) {
                                                Log.i("TAG", " 图片存储到SD卡成功!");
                                            } else {
                                                Log.i("TAG", " 图片存储到SD卡失败!");
                                            }
                                        }
                                    }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Log.i("TAG", "onErrorResponse: 图片下载失败" + volleyError);
                                }
                            });
                        }catch (Exception e){

                        }

                        requestQueue.add(iconImageRequest);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> personCenterMap = new HashMap<String, String>();
                personCenterMap.put("loginToken", loginToken);
                return personCenterMap;
            }
        };
        requestQueue.add(personCenter);
    }
    private void initListView() {

        // The last entry of the string array is left out. An array of 10 names gives 9 rows, one
        // per icon, so the array may hold at most icons.length + 1 names.
        String[] s = getResources().getStringArray(R.array.mine_fragment_item_name);
        for (int i=0;i<s.length-1;i++){
            list_mine_String.add(s[i]);
            list.add(icons[i]);
        }
        adapter = new MineListViewAdapter(list,list_mine_String,getActivity());
        mine_fragment_listView.setAdapter(adapter);
    }

    /**
     * 初始化头部按钮和列表的点击事件
     */
    private void initListViewLisener() {
        mine_fragment_layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转消息Activity
                Intent MessageIntent = new Intent(getActivity(), NewMessageActivity.class);
                startActivity(MessageIntent);
            }
        });
        mine_fragment_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This list has no header view, so position is the list index itself and matches
                // the icons order.
                switch (position)
                {
                    case 0:
                        Intent wallet = new Intent(getActivity(), MineMyWalletActivity.class);
                        startActivity(wallet);
                        break;
                    case 1:
                        Intent part_time = new Intent(getActivity(), PartTimeJobActivity.class);
                        startActivity(part_time);
                        break;
                    case 2:
                        Intent crowd_funding = new Intent(getActivity(), MineMyCrowdFundingActivity.class);
                        startActivity(crowd_funding);
                        break;
                    case 3:
                        Intent edit_personal_info = new Intent(getActivity(), MinePersonSettingActivity.class);
                        startActivity(edit_personal_info);
                        break;
                    case 4:
                        Intent adress_manager = new Intent(getActivity(),AdressManagerActivity.class);
                        startActivity(adress_manager);
                        break;
                    case 5:
                        Intent help = new Intent(getActivity(), MineHelpUserActivity.class);
                        startActivity(help);
                        break;
                    case 6:
                        Intent collect = new Intent(getActivity(), MineMyCollectActivity.class);
                        startActivity(collect);
                        break;
                    case 7:
                        Intent idea = new Intent(getActivity(), MineOpinionActivity.class);
                        startActivity(idea);
                        break;
                    case 8:
                        Intent about = new Intent(getActivity(), Mine_AboutWeActivity.class);
                        startActivity(about);
                        break;

                }
            }
        });

        mine_head_login_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转个人设置Activity
                Intent LoginMineSettingIntent = new Intent(getActivity(), MinePersonSettingActivity.class);
                startActivity(LoginMineSettingIntent);
            }
        });
        mine_fragment_layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainShareIF.initShareLayout();
            }
        });
        // Each child is tagged with its index, so a tap on the third child sends type 2. Every
        // child must be a LinearLayout, or the cast throws.
        for (int i = 0; i < mine_fragment_layout_head_four.getChildCount(); i++) {
            final LinearLayout toBeWhat = (LinearLayout) mine_fragment_layout_head_four.getChildAt(i);
            toBeWhat.setTag(i);
            toBeWhat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), IndentManagerActivity.class);
                    Bundle bundle = new Bundle();
                    // The type is read back from the tag that the loop set.
                    bundle.putInt("type", (Integer) toBeWhat.getTag());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    //获取分享接口
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainShareIF; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mainShareIF = (MainShareIF) context;
    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume; the profile is only requested again when the view is
        // created anew.
        super.onResume();
    }

    // MainActivity builds a new mine fragment on each resume of the tab, so the replaced one stops
    // its queue; the same fragment may be added again later, and then makes a new queue.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}
