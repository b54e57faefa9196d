/*
 * Hosts the four main tabs as fragments in one container and switches them from a row of image
 * buttons. Each button's tag is its child index, mapped to home, print, coupon and mine; switching
 * hides the current fragment and shows, or first adds, the chosen one, so hidden tabs keep their
 * state. The disabled button marks the selected tab and, since disabled views get no clicks, also
 * blocks reselecting it. currentFragment is shared by the click handlers, openPrint and onResume
 * and must name the visible fragment. A share overlay is raised through MainShareIF, and the back
 * key needs two presses to quit.
 */
package com.example.xiaoyingjia;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.xiaoyingjia.activity.home_activity.HomeSearchActivity;
import com.example.xiaoyingjia.fragment.CouponFragment;
import com.example.xiaoyingjia.fragment.HomeFragment;
import com.example.xiaoyingjia.fragment.MineFragment;
import com.example.xiaoyingjia.fragment.PrintFragment;
import com.example.xiaoyingjia.interface_quote.MainShareIF;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.example.xiaoyingjia.toolClass.ShareTool;

public class MainActivity extends AppCompatActivity implements MainShareIF {

     //主要功能的按钮布局
    private LinearLayout main_buttons;

    //碎片管理员
    private FragmentManager manager;
    //碎片事务
    private FragmentTransaction transaction;
    //当前碎片
    private Fragment currentFragment;

    //主页碎片
    private HomeFragment homeFragment;
    //打印碎片
    private PrintFragment printFragment;
    //优惠券碎片
    private CouponFragment  couponFragment;
    //我的碎片
    private MineFragment mineFragment;
    //分享布局
    private RelativeLayout main_share;
    //关闭
    private ImageView main_share_close;
    //分享布局数组
    private LinearLayout main_share_layout_array;
    //需求布局
    private LinearLayout main_gologin;
    //碎片空间布局
    private LinearLayout mian_fragemnt_place;
    //记录时间
    private long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new JPushInterface();
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        // initData must run first, because initView puts the home fragment into the transaction
        // that initData opens.
        initData();
        initView();
    }
    /**
     * 初始化数据
     * */
    private void initData() {
        manager =getSupportFragmentManager();//管理员开启
        transaction =manager.beginTransaction();
    }
    /**
     * 初始化视图
     * */
    private void initView() {
        main_share = (RelativeLayout) findViewById(R.id.main_share);
        main_share_close = (ImageView) findViewById(R.id.main_share_close);
        main_buttons = (LinearLayout) findViewById(R.id.main_buttons);
        main_share_layout_array = (LinearLayout) findViewById(R.id.main_share_layout_array);
        mian_fragemnt_place = (LinearLayout) findViewById(R.id.mian_fragemnt_place);
        //初始化所有碎片
        homeFragment = new HomeFragment();
        printFragment = new PrintFragment();
        couponFragment = new CouponFragment();
        mineFragment = new MineFragment();
        //i和主按钮标签一致
        for (int i = 0; i < main_buttons.getChildCount(); i++) {
            ImageView immageView= (ImageView) main_buttons.getChildAt(i);
            immageView .setTag(i);
            immageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新获取事务
                    transaction = manager.beginTransaction();
                    //先全部开启可按
                    for (int i = 0; i < main_buttons.getChildCount(); i++) {
                        main_buttons.getChildAt(i).setEnabled(true);
                    }
                    //在把这个按钮设置为不可按
                    v.setEnabled(false);
                    //判断是哪个按钮，点击事件
                    switch ((Integer) v.getTag()) {
                        case 0:
                            //判断对应碎片是否添加到了活动里
                            if (homeFragment.isAdded()) {
                                //已被添加就隐藏当前的碎片，显示需要的碎片
                                transaction.hide(currentFragment).show(homeFragment);
                            } else {
                                //没有被添加就隐藏当前的碎片，加载需要的碎片
                                transaction.hide(currentFragment).add(R.id.mian_fragemnt_place, homeFragment);
                            }
                            //设置当前碎片
                            currentFragment = homeFragment;
                            break;
                        case 1:
                            if (printFragment.isAdded() ) {
                                transaction.hide(currentFragment).show(printFragment);
                            } else {
                                transaction.hide(currentFragment).add(R.id.mian_fragemnt_place, printFragment);
                            }
                            currentFragment = printFragment;
                            break;
                        case 2:
                            if (couponFragment.isAdded()) {
                                transaction.hide(currentFragment).show(couponFragment);
                            } else {
                                transaction.hide(currentFragment).add(R.id.mian_fragemnt_place, couponFragment);
                            }
                            currentFragment = couponFragment;
                            break;
                        case 3:
                            if (mineFragment.isAdded()) {
                                transaction.hide(currentFragment).show(mineFragment);
                            } else {
                                transaction.hide(currentFragment).add(R.id.mian_fragemnt_place, mineFragment);
                            }
                            currentFragment = mineFragment;
                            break;
                        // Reached only when main_buttons has more than four children.
                        default:
                            Toast.makeText(getApplicationContext(), "暂无", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    //提交事务
                    transaction.commit();
                }
            });
        }
        //先把主页碎片的按钮对应的按钮设置为不可按
       main_buttons.getChildAt(0).setEnabled(false);
        // Uses the transaction opened in initData; home is added rather than shown because the
        // container is still empty, and currentFragment must be set before any click handler calls
        // hide on it.
        transaction.add(R.id.mian_fragemnt_place, homeFragment);
        currentFragment = homeFragment;
        //提交事物
        transaction.commit();
        initListener();
    }

    private void initListener() {
        //取消按钮事件
        main_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_share.setVisibility(View.GONE);
            }
        });

        // 拦截分享布局上的点击，不向下传递
        main_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

       ShareTool.share(main_share_layout_array, MainActivity.this);
    }
    //主页中跳转到打印碎片
    public void openPrint() {
        transaction = manager.beginTransaction();
        if (printFragment.isAdded()) {
            transaction.hide(currentFragment).show(printFragment);
        } else {
            transaction.hide(currentFragment).add(R.id.mian_fragemnt_place, printFragment);
        }
        currentFragment = printFragment;
        //提交事物
        transaction.commit();
        //先全部开启可按
        for (int i = 0; i < main_buttons.getChildCount(); i++) {
            main_buttons.getChildAt(i).setEnabled(true);
        }
        //在把这个按钮设置为不可按
       main_buttons.getChildAt(1).setEnabled(false);
    }

    @Override
    public void initShareLayout() {
        main_share.setVisibility(View.VISIBLE);
    }

  //主页中的搜索栏

    public void openSearch(View view) {
        Intent intent = new Intent(this, HomeSearchActivity.class);
        startActivity(intent);

    }

    //返回按钮退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // For back, super is never called, so the default back handling does not run and exit()
        // alone decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    // 退出程序
    public void exit() {
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            //关闭当前活动
            finish();
            //彻底退出系统
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        // On every resume, including a return from another activity, a visible mine or coupon tab
        // is rebuilt as a new instance. replace removes every fragment in the container, including
        // a hidden home or print tab, so its isAdded becomes false and the next tab click adds it
        // again. On first start currentFragment is home, so neither branch runs.
        super.onResume();
        if (currentFragment == mineFragment) {
            transaction = manager.beginTransaction();
            mineFragment = new MineFragment();
            currentFragment = mineFragment;
            transaction.replace(R.id.mian_fragemnt_place, mineFragment);
            transaction.commit();
        }else if (currentFragment==couponFragment){
            transaction = manager.beginTransaction();
            couponFragment = new CouponFragment();
            currentFragment = couponFragment;
            transaction.replace(R.id.mian_fragemnt_place, couponFragment);
            transaction.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionTool.REQUEST_CODE_ASK_CAMERA: {
                // For the camera request, the scan opens only when every result is granted: the
                // loop stops at the first denial and calls saoyisao only on reaching the last
                // index. Example: [GRANTED, DENIED] breaks at index 1 with no scan; an empty
                // array, as when the request is cancelled, runs no iteration and opens nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                    //全部授权后打开扫一扫
                    else if (i == grantResults.length - 1) {
                            homeFragment.saoyisao();
                    }
                }
            }
            // Ends the camera case; the block braces above do not stop a fall-through into the
            // location case.
            break;
            //定位权限的结果交给主页碎片
            case PermissionTool.REQUEST_CODE_ASK_LOCATION:
                homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
