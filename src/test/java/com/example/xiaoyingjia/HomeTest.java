/*
 * Tests the main shell and the home tab under Robolectric against StandInServer, along with the
 * screens the home tab opens. setUp resets the server and sets system properties for a fixed city
 * and coordinates, and tearDown drains pending answers. home() grants the location permissions,
 * builds MainActivity and waits for the recommended shops, so tests that start from it see a
 * loaded home tab. next() checks which activity was asked to start and returns its intent, for its
 * extras or for building that screen. Later tests cover search history, goods payment by each
 * method, coupon details, overlays wired by PopupwindowTool and a raw rules text.
 */
package com.example.xiaoyingjia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.homeBean.HomeSearchBean;
import com.example.xiaoyingjia.activity.CouponDetailsActivity;
import com.example.xiaoyingjia.activity.GoodsActivity;
import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingActivity;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingCenterActivity;
import com.example.xiaoyingjia.activity.home_activity.HomeSearchActivity;
import com.example.xiaoyingjia.activity.home_activity.IndentManagerActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.FindPartJobActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.IssuePartJobActivity;
import com.example.xiaoyingjia.activity.home_activity.ShopNearByPlayParticularsActivity;
import com.example.xiaoyingjia.activity.home_activity.XiaoYinKuaiXunActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.BuyIntegralActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.IntegralShopActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.Sell_IntegralActivity;
import com.example.xiaoyingjia.activity.mine_activity.RechargeActivity;
import com.example.xiaoyingjia.activity.mine_activity.UserHelpDetailActivity;
import com.example.xiaoyingjia.fragment.CouponFragment;
import com.example.xiaoyingjia.fragment.HomeFragment;
import com.example.xiaoyingjia.fragment.MineFragment;
import com.example.xiaoyingjia.fragment.PrintFragment;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.example.xiaoyingjia.toolClass.PopupwindowTool;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app shell and the home tab with the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Granted together by home(); the same three are passed to onRequestPermissionsResult, paired
     * with three grant results.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        // Fixed location values for the home tab; the permission test expects 广州市 in both location
        // labels and in the "location" prefs.
        System.setProperty("xyj.location.city", "广州市");
        System.setProperty("xyj.location.latitude", "23.15");
        System.setProperty("xyj.location.longitude", "113.34");
    }

    @After
    public void tearDown() {
        Backend.drain();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T v(android.app.Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** Lets the main looper run a while (layout passes, posted work). */
    private static void settle() {
        // Advances the main looper's clock by 100 ms and runs every task that becomes due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MainActivity home() {
        // Granting before the build lets MainActivity load straight away instead of showing the
        // permission toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView shops = v(main, R.id.home_fragment_recommend_shop_listView);
        Backend.await(() -> shops.getAdapter().getCount() > 0);
        settle();
        return main;
    }

    private static Intent next(android.app.Activity activity, Class<?> screen) {
        // Each call takes the next queued start, so consecutive calls check consecutive activity
        // starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void shellSwitchesTabsSharesAndAsksBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout buttons = v(main, R.id.main_buttons);
        Class<?>[] tabs = {HomeFragment.class, PrintFragment.class, CouponFragment.class, MineFragment.class};
        // Walks the tabs from last to first; after each click the chosen button is disabled and
        // only fragments of that tab's class are visible.
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            buttons.getChildAt(tab).performClick();
            settle();
            assertFalse(buttons.getChildAt(tab).isEnabled());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                assertEquals(tabs[tab].isInstance(f), f.isVisible());
            }
        }
        View share = v(main, R.id.main_share);
        int[] shareIcons = {R.id.print_fragment_layout_share, R.id.coupon_fragment_layout_share, R.id.mine_fragment_layout_share};
        // Tabs 1 to 3 each have a share icon; each opens the shared panel, which is then closed
        // again.
        for (int tab = 1; tab <= shareIcons.length; tab++) {
            buttons.getChildAt(tab).performClick();
            settle();
            v(main, shareIcons[tab - 1]).performClick();
            assertEquals(View.VISIBLE, share.getVisibility());
            ((ViewGroup) v(main, R.id.main_share_layout_array)).getChildAt(2 * tab).performClick();
            settle();
            v(main, R.id.main_share_close).performClick();
            assertEquals(View.GONE, share.getVisibility());
        }

        // A first back press only warns with a toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeLoadsForTheCityOnceLocationIsGranted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the location permission the home tab asks with a toast and loads nothing.
        assertEquals("请添加/允许定位权限", ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).grantPermissions(LOCATION);
        // Simulates the grant callback with PermissionTool's request code, as the system would
        // deliver it.
        main.onRequestPermissionsResult(PermissionTool.REQUEST_CODE_ASK_LOCATION, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ListView shops = v(main, R.id.home_fragment_recommend_shop_listView);
        Backend.await(() -> shops.getAdapter().getCount() > 0);
        // Expected counts are computed from the server's own data, so they follow any change to
        // the fixture rows.
        assertEquals(inGuangzhou("shops", false), shops.getAdapter().getCount());
        assertEquals(inGuangzhou("crowdfundings", true), ((RecyclerView) v(main, R.id.home_recyclerView)).getAdapter().getItemCount());
        assertEquals("广州市", ((TextView) ((ViewGroup) v(main, R.id.home_location_type1)).getChildAt(1)).getText());
        assertEquals("广州市", ((TextView) ((ViewGroup) v(main, R.id.home_location_type2)).getChildAt(1)).getText());
        assertEquals("广州市", main.getSharedPreferences("location", Context.MODE_PRIVATE).getString("city", ""));
        settle();
        TextView news = (TextView) ((android.widget.TextSwitcher) v(main, R.id.home_xiaoyinkuaixun_tv)).getCurrentView();
        assertEquals("校园打印店周末打印八折", news.getText().toString());
        // The news line is shown in black333.
        assertEquals(main.getResources().getColor(R.color.black333), news.getCurrentTextColor());

        // 轮播图三秒翻一页，点开的是这一页的帮助图片
        ViewPager banner = v(main, R.id.home_lunbo_viewPager);
        // Real sleep just past the three-second interval, then settle runs the page turn that is
        // now due.
        Thread.sleep(3300);
        settle();
        assertEquals(1, banner.getCurrentItem());
        // The dot for page 1 is disabled, which marks it as the current page.
        assertFalse(((ViewGroup) v(main, R.id.home_lunbo_icon_layout)).getChildAt(1).isEnabled());
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Pages carry their index as tag; only the page tagged 1 is clicked.
            if (Integer.valueOf(1).equals(banner.getChildAt(i).getTag())) {
                banner.getChildAt(i).performClick();
            }
        }
        Bundle help = next(main, UserHelpDetailActivity.class).getExtras();
        // The help screen gets a count under "size" and each image id under its index as a string
        // key.
        assertEquals(2, help.getInt("size"));
        assertEquals(R.raw.f1, help.getInt("0"));
    }

    /** Rows of a table in 广州市 (crowdfundings: only those still open, state 1) */
    private int inGuangzhou(String table, boolean open) {
        // A row counts only if its city is 广州市 and, when open is true, its state is 1; a 广州市
        // crowdfunding with state 2 is skipped.
        int count = 0;
        for (com.google.gson.JsonElement e : server.data.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("city").getAsString().equals("广州市") && (!open || row.get("state").getAsInt() == 1)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void homeItemsOpenTheirScreens() {
        MainActivity main = home();
        v(main, R.id.home_xiaoyinkuaixun_tv).performClick();
        // The news ticker opens the news screen with imageType 0.
        assertEquals(0, next(main, XiaoYinKuaiXunActivity.class).getExtras().getInt("imageType"));

        RecyclerView want = v(main, R.id.home_recyclerView);
        want.getChildAt(0).findViewById(R.id.your_want_layout).performClick();
        // The first card of the recycler view opens crowdfunding 1.
        assertEquals("1", next(main, CrowdfundingCenterActivity.class).getExtras().getString("cfId"));

        ListView shops = v(main, R.id.home_fragment_recommend_shop_listView);
        shops.getChildAt(1).performClick();
        // The second shop row opens shop "2".
        assertEquals("2", next(main, ShopNearByPlayParticularsActivity.class).getExtras().getString("shopId"));
    }

    @Test
    public void moduleGridsOpenTheirScreens() {
        MainActivity main = home();
        ViewGroup first = v(main, R.id.home_fragment_module1);
        ViewGroup second = v(main, R.id.home_fragment_module2);
        first.getChildAt(1).performClick();
        next(main, CrowdfundingActivity.class);
        first.getChildAt(2).performClick();
        // This grid item shows a part-time job overlay instead of starting a screen; the two
        // buttons on it do.
        assertEquals(View.VISIBLE, v(main, R.id.home_partjob_background).getVisibility());
        v(main, R.id.home_parttime_job_release).performClick();
        next(main, IssuePartJobActivity.class);
        v(main, R.id.home_parttime_job_search).performClick();
        next(main, FindPartJobActivity.class);
        second.getChildAt(0).performClick();
        // Same for points: an overlay offering buy, sell and the points shop.
        assertEquals(View.VISIBLE, v(main, R.id.home_integral_shop).getVisibility());
        v(main, R.id.home_buy_integral).performClick();
        next(main, BuyIntegralActivity.class);
        v(main, R.id.home_sell_integral).performClick();
        next(main, Sell_IntegralActivity.class);
        v(main, R.id.home_shopping_integral).performClick();
        next(main, IntegralShopActivity.class);
        second.getChildAt(1).performClick();
        next(main, IndentManagerActivity.class);
        second.getChildAt(2).performClick();
        next(main, RechargeActivity.class);
        second.getChildAt(3).performClick();
        // The last item of the second grid is not implemented and only shows a toast.
        assertEquals("该功能暂未实现", ShadowToast.getTextOfLatestToast());
        first.getChildAt(0).performClick();
        // The first item switches to tab 1, which disables that tab's button.
        assertFalse(((ViewGroup) v(main, R.id.main_buttons)).getChildAt(1).isEnabled());
    }

    @Test
    public void scanWithoutCameraPermissionAsksForTheCamera() {
        MainActivity main = home();
        // home() grants only location, so the scan tap asks for the camera permission.
        v(main, R.id.home_Shaoyishao).performClick();
        assertEquals("请允许/添加相机权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsShopsKeepsHistoryAndOpensTheShop() {
        MainActivity main = home();
        ((ViewGroup) v(main, R.id.home_fragment_layout_search_type1)).getChildAt(1).performClick();
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class,
                next(main, HomeSearchActivity.class)).setup().get();
        ListView results = v(search, R.id.home_search_listView);

        ((EditText) v(search, R.id.home_search_content)).setText("奶茶");
        v(search, R.id.home_search_btn).performClick();
        Backend.await(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        // The first search is stored under key "0" in "searchRecode".
        assertEquals("奶茶", search.getSharedPreferences("searchRecode", Context.MODE_PRIVATE).getString("0", null));
        assertEquals(1, ((ListView) v(search, R.id.home_search_hisTory_listView)).getAdapter().getCount());
        // performItemClick with position 0 opens the shop of the first result, id "2".
        results.performItemClick(null, 0, 0);
        assertEquals("2", next(search, ShopNearByPlayParticularsActivity.class).getExtras().getString("shopId"));
        // 再搜一次，回答到来之前点的仍是显示着的那一行
        v(search, R.id.home_search_btn).performClick();
        results.performItemClick(null, 0, 0);
        assertEquals("2", next(search, ShopNearByPlayParticularsActivity.class).getExtras().getString("shopId"));

        ViewGroup hot = v(search, R.id.home_search_hot_type1);
        // Clicking a hot tag searches for that word, shows 水果铺子 first and records a second history
        // entry, so count becomes 2.
        hot.getChildAt(2).performClick();
        Backend.await(() -> "水果铺子".equals(((HomeSearchBean.ShopListBean) results.getAdapter().getItem(0)).getName()));
        assertEquals(2, search.getSharedPreferences("searchRecode", Context.MODE_PRIVATE).getInt("count", 0));
    }

    @Test
    public void goodsPayWithTheBalance() {
        StandInServer.Account account = Backend.login("13800000001");
        GoodsActivity goods;
        // The block holds the lock on the server object while the screen is built and plus is
        // tapped; the test relies on that to keep the detail reply from arriving before the tap.
        synchronized (server) {    // 详情还没到时点加号：数量不变
            goods = Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("itemId", "3")).setup().get();
            v(goods, R.id.goods_add).performClick();
        }
        TextView name = v(goods, R.id.activity_goodsName);
        Backend.await(() -> name.getText().length() > 0);
        // The quantity stays 1 because the plus tap came before the details.
        assertEquals("1", ((TextView) v(goods, R.id.goods_select_num)).getText().toString());
        assertEquals("奶茶小站 商品1", name.getText().toString());
        assertEquals("20.0", ((TextView) v(goods, R.id.activity_goodsNowPrice)).getText().toString());
        assertEquals("30.0", ((TextView) v(goods, R.id.activity_goodsOldPrice)).getText().toString());
        assertEquals("库存50件", ((TextView) v(goods, R.id.activity_goods_stock)).getText().toString());
        assertEquals("奶茶小站（手工奶茶和鲜榨果汁）", ((TextView) v(goods, R.id.goods_imf_shopname)).getText().toString());
        assertEquals(1, ((ListView) v(goods, R.id.activity_goodsCustomComment)).getAdapter().getCount());

        v(goods, R.id.goods_add).performClick();
        v(goods, R.id.goods_add).performClick();
        v(goods, R.id.goods_reduce).performClick();
        // 1 + 2 - 1 = 2 items; at 20.0 each the total is 2 × 20.0 = 40.0.
        assertEquals("2", ((TextView) v(goods, R.id.goods_select_num)).getText().toString());
        assertEquals("40.0", ((TextView) v(goods, R.id.goods_shouldPay)).getText().toString());

        v(goods, R.id.activity_goodsBuyNow).performClick();
        v(goods, R.id.goods_layout_Selectorpay_ensure).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) v(goods, R.id.goods_layout_payMethod)).getChildAt(2).performClick();
        v(goods, R.id.goods_layout_Selectorpay_ensure).performClick();
        Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 500 - 40 = 460.
        assertEquals(460.0, account.balance, 0.001);
        JsonObject order = server.orders.get(0);
        // Balance payment records the order as state 2, with the count of 2.
        assertEquals(2, order.get("state").getAsInt());
        assertEquals(2, order.get("count").getAsInt());

        // 10 is less than the 40.0 total, so the server refuses and stores no second order.
        account.balance = 10;
        v(goods, R.id.goods_layout_Selectorpay_ensure).performClick();
        Backend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.orders.size());
    }

    @Test
    public void goodsWeChatAndAlipayOrdersStayUnpaid() {
        StandInServer.Account account = Backend.login("13800000001");
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class,
                new Intent().putExtra("itemId", "3")).setup().get();
        TextView name = v(goods, R.id.activity_goodsName);
        Backend.await(() -> name.getText().length() > 0);
        v(goods, R.id.activity_goodsBuyNow).performClick();
        ViewGroup methods = v(goods, R.id.goods_layout_payMethod);
        // Methods 0 and 1 each create an order; waiting for method + 1 orders ensures each reply
        // came in before the next tap.
        for (int method = 0; method < 2; method++) {
            methods.getChildAt(method).performClick();
            v(goods, R.id.goods_layout_Selectorpay_ensure).performClick();
            int orders = method + 1;
            Backend.await(() -> server.orders.size() == orders);
            settle();
        }
        assertEquals(1, server.orders.get(0).get("state").getAsInt());
        assertEquals(1, server.orders.get(1).get("state").getAsInt());
        // Neither order took money, so the balance stays at 500.
        assertEquals(500.0, account.balance, 0.001);

        // 未登录时服务器不给微信的下单参数，只说明原因
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
        GoodsActivity guest = Robolectric.buildActivity(GoodsActivity.class,
                new Intent().putExtra("itemId", "3")).setup().get();
        Backend.await(() -> ((TextView) v(guest, R.id.activity_goodsName)).getText().length() > 0);
        v(guest, R.id.activity_goodsBuyNow).performClick();
        ((ViewGroup) v(guest, R.id.goods_layout_payMethod)).getChildAt(0).performClick();
        v(guest, R.id.goods_layout_Selectorpay_ensure).performClick();
        // The guest's first-method order is refused with "请先登录".
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void overlaysWiredOneAfterTheOtherCloseTheirOwnLayouts() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RelativeLayout first = new RelativeLayout(screen), second = new RelativeLayout(screen);
        View firstClose = new View(screen), secondOpen = new View(screen), secondClose = new View(screen);
        // Wires the two overlays one after the other with their open and close views.
        PopupwindowTool.popupwindowLisener(first, firstClose);
        PopupwindowTool.popupwindowLisener(second, secondOpen, secondClose);
        firstClose.performClick();
        // Closing the first overlay hides it and shows the second.
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        secondClose.performClick();
        secondOpen.performClick();
        // After its close view, the second overlay's open view shows it again while the first
        // stays hidden.
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, first.getVisibility());
    }

    @Test
    public void couponDetailShowsTheCouponAndItsCode() {
        CouponDetailsActivity coupon = Robolectric.buildActivity(CouponDetailsActivity.class,
                new Intent().putExtra("couponId", "101")).setup().get();
        TextView number = v(coupon, R.id.coupon_details_couponNum);
        // The coupon number appears when the detail reply is delivered.
        Backend.await(() -> number.getText().length() > 0);
        assertEquals("C20260001", number.getText().toString());
        assertEquals("奶茶小站", ((TextView) v(coupon, R.id.coupon_details_ShopName)).getText().toString());
        assertEquals("10元", ((TextView) v(coupon, R.id.coupon_details_money_value)).getText().toString());
        assertEquals("满30元可用", ((TextView) v(coupon, R.id.coupon_details_user_rules)).getText().toString());
        assertEquals("020-80000002", ((TextView) v(coupon, R.id.coupon_details_connection)).getText().toString());
        ImageView code = v(coupon, R.id.coupon_details_image);
        // The code image is set after the text fields, so it is waited on separately.
        Backend.await(() -> code.getDrawable() != null);

        Robolectric.buildActivity(CouponDetailsActivity.class, new Intent().putExtra("couponId", "999")).setup();
        // An unknown coupon id shows "优惠券不存在".
        Backend.await(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rulesShowTheGbkText() {
        PublicRulesActivity rules = Robolectric.buildActivity(PublicRulesActivity.class,
                new Intent().putExtra("rulesName", R.raw.rob_feed_rules)).setup().get();
        String text = ((TextView) v(rules, R.id.public_rules_content)).getText().toString();
        // The text itself is the failure message, so a decoding problem shows what was actually
        // read.
        assertTrue(text, text.startsWith("摇一摇规则\n1. 每位用户每天有固定的摇一摇次数。\n"));
    }
}
