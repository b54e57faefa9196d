package com.example.xiaoyingjia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.activity.home_activity.IndentManagerActivity;
import com.example.xiaoyingjia.activity.home_activity.ShopNearByPlayParticularsActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineHelpUserActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineMyCollectActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineOpinionActivity;
import com.example.xiaoyingjia.activity.mine_activity.MinePersonSettingActivity;
import com.example.xiaoyingjia.activity.mine_activity.Mine_AboutWeActivity;
import com.example.xiaoyingjia.activity.mine_activity.Message.MessageDetailActivity;
import com.example.xiaoyingjia.activity.mine_activity.Message.NewMessageActivity;
import com.example.xiaoyingjia.activity.mine_activity.UserHelpDetailActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.FoundPasswordActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.RegisterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账户和"我的"：登录、注册、找回密码、个人中心、设置、关于、消息、帮助、反馈、收藏 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
    }

    @After
    public void tearDown() {
        Backend.drain();
    }

    @Test
    public void registerWithTheSmsCode() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.activity_register_phoneNum, "13900000002");
        String code = smsCode("13900000002", () -> screen.findViewById(R.id.activity_register_obtain_verification_Code).performClick());
        type(screen, R.id.activity_register_Edit_verification_code, code);
        type(screen, R.id.activity_register_password, "abc123");
        type(screen, R.id.activity_register_password_agin, "abc123");
        // 取消勾选用户协议就不注册
        screen.findViewById(R.id.activity_register_particulars_select).performClick();
        screen.findViewById(R.id.activity_register_NowRegister).performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.activity_register_particulars_select).performClick();
        screen.findViewById(R.id.activity_register_NowRegister).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", server.byPhone("13900000002").password);

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        again.findViewById(R.id.activity_register_particulars_details).performClick();
        Intent rules = shadowOf(again).getNextStartedActivity();
        assertEquals(PublicRulesActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(R.raw.new_user_rules, rules.getExtras().getInt("rulesName"));
    }

    @Test
    public void registerRefusesAWrongOrMissingCode() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.activity_register_phoneNum, "13900000002");
        type(screen, R.id.activity_register_password, "abc123");
        type(screen, R.id.activity_register_password_agin, "abc123");
        screen.findViewById(R.id.activity_register_NowRegister).performClick();
        assertEquals("请填写完整数据", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.activity_register_Edit_verification_code, "000000");
        screen.findViewById(R.id.activity_register_NowRegister).performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(null, server.byPhone("13900000002"));
    }

    @Test
    public void loginSavesTokenAndPhone() {
        LoginActivity screen = login("13800000001", "123456");
        Backend.await(screen::isFinishing);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals(server.byPhone("13800000001").loginToken, prefs.getString("loginToken", null));
        assertEquals("13800000001", prefs.getString("phoneNum", null));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() {
        LoginActivity screen = login("13800000001", "654321");
        Backend.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("loginToken", ""));
    }

    @Test
    public void forgottenPasswordThenLoginWithTheNewOne() {
        FoundPasswordActivity screen = Robolectric.buildActivity(FoundPasswordActivity.class).setup().get();
        type(screen, R.id.found_password_phoneNum, "13800000001");
        String code = smsCode("13800000001", () -> screen.findViewById(R.id.found_password_obtain_code).performClick());
        type(screen, R.id.found_password_Edit_verification_code, code);
        type(screen, R.id.found_password_Edit_setPassword, "654321");
        type(screen, R.id.found_password_Edit_setPassword_agin, "654321");
        screen.findViewById(R.id.found_password_submit).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        Backend.await(login("13800000001", "654321")::isFinishing);
    }

    @Test
    public void forgottenPasswordTellsOfAServerError() {
        server.route("findbackPwd.action", q -> {
            throw new IllegalStateException("服务器停了");
        });
        FoundPasswordActivity screen = Robolectric.buildActivity(FoundPasswordActivity.class).setup().get();
        type(screen, R.id.found_password_phoneNum, "13800000001");
        type(screen, R.id.found_password_Edit_verification_code, "123456");
        type(screen, R.id.found_password_Edit_setPassword, "654321");
        type(screen, R.id.found_password_Edit_setPassword_agin, "654321");
        screen.findViewById(R.id.found_password_submit).performClick();
        Backend.await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsScreens() {
        Backend.login("13800000001");
        MainActivity main = mineTab();
        TextView name = (TextView) main.findViewById(R.id.mine_fragment_layout_user_name);
        Backend.await(() -> "小印同学".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_fragment_layout_isRead).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_fragment_layout_togoLogin).getVisibility());
        ImageView head = (ImageView) main.findViewById(R.id.mine_login_icon);
        Backend.await(() -> head.getDrawable() instanceof BitmapDrawable);

        ((LinearLayout) main.findViewById(R.id.mine_fragment_layout_head_four)).getChildAt(1).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(IndentManagerActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getExtras().getInt("type"));

        ListView menu = (ListView) main.findViewById(R.id.mine_fragment_listView);
        String[] screens = {"MineMyWalletActivity", "PartTimeJobActivity", "MineMyCrowdFundingActivity", "MinePersonSettingActivity",
                "AdressManagerActivity", "MineHelpUserActivity", "MineMyCollectActivity", "MineOpinionActivity", "Mine_AboutWeActivity"};
        assertEquals(screens.length, menu.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(null, i, i);
            assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
        }
    }

    @Test
    public void mineTabBuiltAgainKeepsItsMenu() {
        Backend.login("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_buttons);
        tabs.getChildAt(3).performClick();
        Backend.drain();
        // 在"我的"页签回到前台：换下的"我的"连同它的请求队列一起退场
        long threads = Backend.volleyThreads();
        controller.pause().resume();
        Backend.await(() -> Backend.volleyThreads() <= threads);
        // 在优惠券页签回到前台：页签全换新的，"我的"被移走；再点"我的"重建它的界面
        tabs.getChildAt(2).performClick();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        tabs.getChildAt(3).performClick();
        Backend.await(() -> main.findViewById(R.id.mine_fragment_listView) != null);
        Backend.await(() -> "小印同学".equals(((TextView) main.findViewById(R.id.mine_fragment_layout_user_name)).getText().toString()));
        assertEquals(9, ((ListView) main.findViewById(R.id.mine_fragment_listView)).getAdapter().getCount());
    }

    @Test
    public void loggedOutTheMineTabShowsTheLoginOverlay() {
        MainActivity main = mineTab();
        Backend.await(() -> main.findViewById(R.id.mine_fragment_layout_togoLogin).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsEditNicknameRegionAndPassword() {
        StandInServer.Account account = Backend.login("13800000001");
        MinePersonSettingActivity screen = Robolectric.buildActivity(MinePersonSettingActivity.class).setup().get();
        EditText nickname = (EditText) screen.findViewById(R.id.mine_person_setting_nickname);
        Backend.await(() -> "小印同学".equals(nickname.getText().toString()));
        nickname.setText("印同学");
        screen.findViewById(R.id.mine_person_setting_region_layout).performClick();
        assertTrue(screen.isFinishing());
        Intent back = AddressTest.pickFirstRegion(shadowOf(screen).getNextStartedActivity());
        assertEquals(MinePersonSettingActivity.class.getName(), back.getComponent().getClassName());

        MinePersonSettingActivity again = Robolectric.buildActivity(MinePersonSettingActivity.class, back).setup().get();
        assertEquals("广东省 广州市 天河区", ((TextView) again.findViewById(R.id.mine_person_setting_region)).getText().toString());
        again.findViewById(R.id.mine_person_setting_save).performClick();
        Backend.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("印同学", account.nickname);
        assertEquals("天河区", account.extra.get("area").getAsString());

        type(again, R.id.mine_person_setting_old_password, "000000");
        type(again, R.id.mine_person_setting_new_password, "654321");
        again.findViewById(R.id.mine_person_setting_password_commit).performClick();
        Backend.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(again, R.id.mine_person_setting_old_password, "123456");
        again.findViewById(R.id.mine_person_setting_password_commit).performClick();
        Backend.await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("654321", account.password);
    }

    @Test
    public void newHeadImageShowsInTheMineTab() {
        StandInServer.Account account = Backend.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MinePersonSettingActivity screen = Robolectric.buildActivity(MinePersonSettingActivity.class).setup().get();
        screen.findViewById(R.id.mine_person_setting_icon).performClick();
        screen.findViewById(R.id.mine_person_setting_pictrue_photos).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/files/img/user1.png").getAbsoluteFile())));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        Backend.await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(account.userThumb.startsWith("upload/"));

        ImageView head = (ImageView) mineTab().findViewById(R.id.mine_login_icon);
        Backend.await(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 200);
    }

    @Test
    public void aboutShowsTheServersText() {
        Mine_AboutWeActivity screen = Robolectric.buildActivity(Mine_AboutWeActivity.class).setup().get();
        TextView content = (TextView) screen.findViewById(R.id.mine_about_we_content);
        Backend.await(() -> content.getText().toString().equals(server.data.get("about").getAsString()));
    }

    @Test
    public void messagesListAllReadAndDetail() {
        StandInServer.Account account = Backend.login("13800000001");
        NewMessageActivity screen = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.new_message_listView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int[] rebinds = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebinds[0]++;
            }
        });
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("打印优惠", ((TextView) newest.findViewById(R.id.list_item_title)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.list_item_isRead).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.list_item_isRead).getVisibility());
        assertEquals(0, rebinds[0]);

        list.performItemClick(null, 0, 0);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.message_details_title);
        Backend.await(() -> "打印优惠".equals(title.getText().toString()));
        assertEquals("本周打印满10元送5元红包。", ((TextView) detail.findViewById(R.id.message_detail_context)).getText().toString());
        assertEquals(1, account.messages.get(1).get("state").getAsInt());

        account.messages.get(1).addProperty("state", 2);
        screen.findViewById(R.id.new_message_all_read).performClick();
        Backend.await(() -> account.messages.get(1).get("state").getAsInt() == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_isRead).getVisibility() == View.GONE);
    }

    @Test
    public void helpTopicShowsItsImages() {
        MineHelpUserActivity screen = Robolectric.buildActivity(MineHelpUserActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.activity_mine_help_user_listview);
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        Intent topic = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, topic.getExtras().getInt("size"));
        assertEquals(R.raw.e1, topic.getExtras().getInt("0"));
        UserHelpDetailActivity detail = Robolectric.buildActivity(UserHelpDetailActivity.class, topic).setup().get();
        ViewGroup images = (ViewGroup) detail.findViewById(R.id.user_help_detail_image_layout);
        ImageView last = (ImageView) images.getChildAt(images.getChildCount() - 1);
        assertNotNull(last.getDrawable());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        StandInServer.Account account = Backend.login("13800000001");
        MineOpinionActivity screen = Robolectric.buildActivity(MineOpinionActivity.class).setup().get();
        screen.findViewById(R.id.opinion_Commit).performClick();
        Backend.await(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        type(screen, R.id.opinion_content, "希望多开几家打印店");
        screen.findViewById(R.id.opinion_Commit).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多开几家打印店", account.extra.getAsJsonArray("accountAdvices").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void collectedShopsListOpenAndRemove() {
        StandInServer.Account account = Backend.login("13800000001");
        Intent shopIntent = new Intent().putExtra("shopId", "2");
        ShopNearByPlayParticularsActivity shop = Robolectric.buildActivity(ShopNearByPlayParticularsActivity.class, shopIntent).setup().get();
        shop.findViewById(R.id.activity_shop_near_by_play_particulars_Collect).performClick();
        Backend.await(() -> account.collections.contains(2));
        account.collections.add(3);

        MineMyCollectActivity screen = Robolectric.buildActivity(MineMyCollectActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.activity_mine_my_collect_listView);
        Backend.await(() -> PointsTest.rows(list).getCount() == 3);
        View row = PointsTest.rows(list).getView(1, null, list.getRefreshableView());
        assertEquals("奶茶小站", ((TextView) row.findViewById(R.id.mine_colect_listview_item_shopName)).getText().toString());
        row.findViewById(R.id.mine_colect_shop_layout).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopNearByPlayParticularsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getExtras().getString("shopId"));

        // 接连删掉三行，各删各的店
        View first = PointsTest.rows(list).getView(0, null, list.getRefreshableView());
        View third = PointsTest.rows(list).getView(2, null, list.getRefreshableView());
        third.findViewById(R.id.mine_colect_shop_delect).performClick();
        row.findViewById(R.id.mine_colect_shop_delect).performClick();
        first.findViewById(R.id.mine_colect_shop_delect).performClick();
        Backend.await(account.collections::isEmpty);
    }

    @Test
    public void loggedOutListsSendToLogin() {
        MineMyCollectActivity collect = Robolectric.buildActivity(MineMyCollectActivity.class).setup().get();
        Backend.await(() -> "请先登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(NewMessageActivity.class).setup();
        Backend.await(() -> "拉去队列失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_buttons)).getChildAt(3).performClick();
        Backend.await(() -> main.findViewById(R.id.mine_fragment_layout_user_name) != null);
        return main;
    }

    private static LoginActivity login(String phoneNum, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.user_login_name, phoneNum);
        type(screen, R.id.user_login_password, password);
        screen.findViewById(R.id.login_button).performClick();
        return screen;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** 点发验证码，等服务器发出这个号码的验证码 */
    private String smsCode(String phoneNum, Runnable send) {
        send.run();
        Backend.await(() -> server.smsCodes.containsKey(phoneNum));
        return server.smsCodes.get(phoneNum);
    }
}
