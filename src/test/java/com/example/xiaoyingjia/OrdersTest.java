/*
 * Drives the print-order screens under Robolectric: the manager's to-pay, to-use and done tabs,
 * balance payment, and printing by scanning a code. It also covers the detail, evaluate,
 * confirm-order and to-be-received screens, which are built directly. `setUp` resets the server
 * and logs in, and `order()` then adds print orders for that account straight to `server.orders`
 * before any screen loads. Assertions wait with `Backend.await` and compare list adapters, toasts
 * and server state. `settle()` covers tabs that may request the same page more than once.
 */
package com.example.xiaoyingjia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaoyingjia.activity.home_activity.Indent.IndentEnSureIndentActivity;
import com.example.xiaoyingjia.activity.home_activity.Indent.IndentManagerEvaluateActivity;
import com.example.xiaoyingjia.activity.home_activity.Indent.IndentParticularsActivity;
import com.example.xiaoyingjia.activity.home_activity.IndentManagerActivity;
import com.example.xiaoyingjia.fragment.indentmanager_fragment.IndentManagerToBeAccepFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Map;

import server.StandInServer;

import static com.example.xiaoyingjia.PointsTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 打印订单：订单管理的三个页签、付款、扫码打印和没有入口的几个页面（含待收货页签），对着 stand-in 服务器。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {
    /**
     * Phone of the account logged in before every test.
     */
    private static final String PHONE = "13800000001";
    private StandInServer server;
    /**
     * The logged-in account; tests read its balance and userId and change its balance and
     * loginToken.
     */
    private StandInServer.Account me;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        // Logging in inside setUp means every test, including those that build screens directly,
        // runs with a session.
        me = Backend.login(PHONE);
    }

    @After
    public void tearDown() {
        Backend.drain();
    }

    @Test
    public void tabsByTapAndPageAndTheDoneList() throws Exception {
        // State 3 ends up on the done tab and state 1 on the to-pay tab; each test's counts rely
        // on the orders it adds.
        JsonObject done = order(3, 0.6);
        order(1, 0.6);
        // Type 2 opens on the done tab.
        IndentManagerActivity a = manager(2);
        ViewPager pager = (ViewPager) a.findViewById(R.id.activity_indent_manager_ViewPager);
        ViewGroup titles = (ViewGroup) a.findViewById(R.id.activity_indent_manager_title);
        // `rows` returns -1 until the list has an adapter, so this waits for the load rather than
        // passing on an empty list.
        Backend.await(() -> rows(a, R.id.indent_manager_had_done_fragment_layout_recyclerView) == 1);
        View doneRow = row(a, R.id.indent_manager_had_done_fragment_layout_recyclerView);
        assertEquals(done.get("orderNo").getAsString(), ((TextView) doneRow
                .findViewById(R.id.indent_manager_had_done_fragment_layout_orderNum)).getText().toString());
        // The row shows the post time in the "yyyy-MM-dd HH:mm" pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(done.get("postTime").getAsLong()), ((TextView) doneRow
                .findViewById(R.id.indent_manager_had_done_fragment_layout_orderTime)).getText().toString());
        // Tapping a title moves the pager to that page and disables the tapped title, marking it
        // as current.
        titles.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(titles.getChildAt(0).isEnabled());
        Backend.await(() -> rows(a, R.id.indent_manager_goods_kind_layout_listView) == 1);
        // Swiping the pager updates the titles both ways: the new one is disabled and the old one
        // enabled again.
        pager.setCurrentItem(2);
        assertFalse(titles.getChildAt(2).isEnabled());
        assertTrue(titles.getChildAt(0).isEnabled());
        // After late replies settle, the done list still holds one row, so repeated loads do not
        // duplicate it.
        settle();
        assertEquals(1, rows(a, R.id.indent_manager_had_done_fragment_layout_recyclerView));
    }

    @Test
    public void payAnUnpaidOrderByBalance() throws Exception {
        // An unpaid order costing 2.4.
        JsonObject order = order(1, 2.4);
        IndentManagerActivity a = manager(0);
        settle();
        assertEquals(1, rows(a, R.id.indent_manager_goods_kind_layout_listView));
        row(a, R.id.indent_manager_goods_kind_layout_listView).findViewById(R.id.indent_manager_to_be_pay_fragment_layout_toUser).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.indent_manager_goods_kind_layout_Selectorpay).getVisibility());
        ((ViewGroup) a.findViewById(R.id.indent_manager_goods_kind_layout_payMethod)).getChildAt(2).performClick();
        a.findViewById(R.id.indent_manager_goods_kind_layout_Selectorpay_ensure).performClick();
        Backend.await(() -> a.findViewById(R.id.indent_manager_goods_kind_layout_coupon_layout).getVisibility() == View.VISIBLE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("满20元减5元", ((TextView) a.findViewById(R.id.indent_manager_goods_kind_layout_coupon_Title)).getText().toString());
        // 497.6 is the fresh account's balance after the 2.4 order, which implies a starting
        // balance of 500.
        assertEquals(497.6, me.balance, 0.001);
        // A new manager opened on the to-use tab; both its lists belong to the same activity.
        IndentManagerActivity toBeUsed = manager(1);
        Backend.await(() -> rows(toBeUsed, R.id.indent_manager_to_be_user_fragment_listView) == 1);
        // 没有待支付订单：空列表，显示空布局
        Backend.await(() -> rows(toBeUsed, R.id.indent_manager_goods_kind_layout_listView) == 0);
        assertEquals(View.VISIBLE, toBeUsed.findViewById(R.id.indent_manager_goods_kind_layout_listView_Empty).getVisibility());
        assertEquals(order.get("orderNo").getAsString(), ((TextView) row(toBeUsed, R.id.indent_manager_to_be_user_fragment_listView)
                .findViewById(R.id.indent_manager_to_be_accep_fragmant_listView_item_orderNum)).getText().toString());
    }

    @Test
    public void printAPaidOrderByScanningThePrinter() throws Exception {
        JsonObject order = order(2, 0.6);
        IndentManagerActivity a = manager(1);
        Backend.await(() -> rows(a, R.id.indent_manager_to_be_user_fragment_listView) == 1);
        View use = row(a, R.id.indent_manager_to_be_user_fragment_listView).findViewById(R.id.indent_manager_had_done_fragment_layout_toUser);
        use.performClick();
        // Without camera permission the button only shows a toast.
        assertEquals("请允许/添加相机权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("xyj.camera.frame", server.uploaded(server.qrImage("printer", "192.168.31.105")).getPath());
        try {
            // The property is set before this click so the scanner reads the generated printer
            // code, and the finally clears it.
            use.performClick();
            Intent scan = shadowOf(a).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
            Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
            // The scanner's result intent is returned as RESULT_OK to the manager's request.
            shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        } finally {
            System.clearProperty("xyj.camera.frame");
        }
        // Polls the same JsonObject that was added to `server.orders`, waiting for the printed
        // state 3.
        Backend.await(() -> order.get("state").getAsInt() == 3);
    }

    @Test
    public void screensTheHostCanStart() {
        order(1, 0.6);
        // Built without extras. The wait checks that its list loads the one order.
        ActivityController<IndentParticularsActivity> detail = Robolectric.buildActivity(IndentParticularsActivity.class).setup();
        Backend.await(() -> rows(detail.get(), R.id.indent_manager_goods_kind_layout_listView) == 1);
        detail.recreate();
        // After recreation only one fragment exists, so restoring does not add a second copy.
        assertEquals(1, detail.get().getSupportFragmentManager().getFragments().size());

        IndentManagerEvaluateActivity rate = Robolectric.buildActivity(IndentManagerEvaluateActivity.class).setup().get();
        ListView list = (ListView) rate.findViewById(R.id.activity_indent_manager_evaluate_listView);
        // The evaluate list must show three item rows before one of them is edited.
        Backend.await(() -> list.getChildCount() == 3);
        ((EditText) list.getChildAt(0).findViewById(R.id.indent_manager_evaluate_listView_item_layout_editText)).setText("很好");
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 100); // 键盘弹出，列表变矮
        // The typed text survives the relayout.
        assertEquals("很好", ((EditText) list.getChildAt(0).findViewById(R.id.indent_manager_evaluate_listView_item_layout_editText)).getText().toString());
        rate.findViewById(R.id.activity_indent_manager_evaluate_Comment).performClick();
        JsonObject item = server.data.getAsJsonArray("goods").get(0).getAsJsonObject();
        // Waits until the newest comment on the first goods item carries the content "jhg".
        Backend.await(() -> last(item.getAsJsonArray("comments")).get("content").getAsString().equals("jhg"));
        assertEquals("匿名用户", last(item.getAsJsonArray("comments")).get("nickname").getAsString());
        Backend.await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // 关掉匿名再评价：署昵称
        int count = item.getAsJsonArray("comments").size();
        rate.findViewById(R.id.activity_indent_manager_evaluate_anonymityevaluate).performClick();
        rate.findViewById(R.id.activity_indent_manager_evaluate_Comment).performClick();
        Backend.await(() -> item.getAsJsonArray("comments").size() == count + 1);
        assertEquals(me.nickname, last(item.getAsJsonArray("comments")).get("nickname").getAsString());
        // A token the server does not accept makes the next submit fail with a login prompt.
        me.loginToken = "过期";
        rate.findViewById(R.id.activity_indent_manager_evaluate_Comment).performClick();
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmAGoodsOrderAndPay() {
        // Two items at 20.0 each, so a balance payment deducts 40.
        Intent intent = new Intent(app(), IndentEnSureIndentActivity.class)
                .putExtra("selectNum", "2").putExtra("goodId", "1").putExtra("goodsPrice", "20.0");
        IndentEnSureIndentActivity a = Robolectric.buildActivity(IndentEnSureIndentActivity.class, intent).setup().get();
        double balance = me.balance;
        a.findViewById(R.id.indent_Ensure_indent_PayNow).performClick();
        // With no method chosen, a toast appears and the order is paid from balance anyway (state
        // 2).
        assertEquals("请选择支付方式，暂时使用余额支付试一下", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> server.orders.size() == 1);
        assertEquals(2, server.orders.get(0).get("state").getAsInt());
        assertEquals(balance - 40, me.balance, 0.001);
        // Methods 0 and 1 each add one more order, which stays in state 1; `count` is the expected
        // total, 2 then 3.
        for (int method = 0; method < 2; method++) {
            ((ViewGroup) a.findViewById(R.id.indent_Ensure_indent_payMethod)).getChildAt(method).performClick();
            a.findViewById(R.id.indent_Ensure_indent_PayNow).performClick();
            int count = method + 2;
            Backend.await(() -> server.orders.size() == count);
            assertEquals(1, server.orders.get(count - 1).get("state").getAsInt());
        }
        // After the Alipay row is chosen its selector is disabled.
        assertFalse(a.findViewById(R.id.indent_Ensure_indent_payMethod_alipay_selecotr).isEnabled());
        me.loginToken = "过期"; // 服务器不给支付宝订单串
        a.findViewById(R.id.indent_Ensure_indent_PayNow).performClick();
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pullingUpTheToBeUsedTab() throws Exception {
        // Eleven to-use orders: a full first page of 10 plus one on the next page.
        for (int i = 0; i < 11; i++) {
            order(2, 0.6);
        }
        IndentManagerActivity a = manager(1);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.indent_manager_to_be_user_fragment_listView);
        settle();
        assertEquals(10, rows(a, R.id.indent_manager_to_be_user_fragment_listView));
        // 第一次上拉时服务器出错，之后恢复：刷新圈每次都收起，第二次拿到第二页，第三次没有了
        Field routes = StandInServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StandInServer.Route pages = ((Map<String, StandInServer.Route>) routes.get(server)).get("POnoUses.action");
        server.route("POnoUses.action", q -> {
            throw new IllegalStateException("服务器出错");
        });
        // Each pull clears the refreshing flag, pulls up, and waits for the spinner to close; the
        // real handler is restored after every pull. The first pull therefore hits the throwing
        // route and the next ones hit the real pages.
        for (int pull = 0; pull < 3; pull++) {
            list.setRefreshing(false);
            pullUp(list);
            Backend.await(() -> !list.isRefreshing());
            server.route("POnoUses.action", pages);
        }
        assertEquals(11, rows(a, R.id.indent_manager_to_be_user_fragment_listView));
        assertEquals("没有了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheTabsBeforeTheyAnswer() {
        ActivityController<IndentManagerActivity> tabs = Robolectric.buildActivity(IndentManagerActivity.class,
                new Intent(app(), IndentManagerActivity.class).putExtra("type", 1)).setup();
        // Volley thread count before the pause/resume cycle.
        long queues = Backend.volleyThreads();
        // 回到页签不另开请求队列；应答到达前离开，应答不再动已离开的页签
        tabs.pause().resume();
        assertEquals(queues, Backend.volleyThreads());
        tabs.pause().stop().destroy();
        Backend.drain();
    }

    @Test
    public void confirmingReceiptOfARow() {
        // One goods order in state 2 (to be received) for this account.
        server.orders.add(StandInServer.json("kind", "goods", "orderNo", "1", "userId", me.userId, "state", 2));
        // A bare FragmentActivity hosts the tab, so it is tested without IndentManagerActivity.
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        IndentManagerToBeAccepFragment tab = new IndentManagerToBeAccepFragment();
        fm.beginTransaction().add(android.R.id.content, tab).commitNow();
        // 视图重建后还是三行
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        ListView list = (ListView) tab.getView().findViewById(R.id.indent_manager_to_be_accep_fragment_layout_listView);
        // The list must still show three rows after detach and attach.
        assertEquals(3, list.getAdapter().getCount());
        receive(tab, list, 0);
        Backend.await(() -> "订单不存在或不可收货".equals(ShadowToast.getTextOfLatestToast()));
        receive(tab, list, 1);
        Backend.await(() -> "确定收货".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming row 1 moves the stored order to state 3.
        assertEquals(3, server.orders.get(0).get("state").getAsInt());
        // 应答到达前离开
        receive(tab, list, 1);
        // The fragment is removed before the third confirm's reply, and `drain` then lets the
        // reply arrive after removal.
        fm.beginTransaction().remove(tab).commitNow();
        Backend.drain();
    }

    /** 点一行的确认收货，再点弹窗的确定 */
    private static void receive(IndentManagerToBeAccepFragment tab, ListView list, int row) {
        // A null convertView builds a fresh row, and its confirm button is clicked.
        list.getAdapter().getView(row, null, list).findViewById(R.id.indent_manager_to_be_accep_fragmant_listView_item_layout_sure_accept).performClick();
        // Then the fragment's own confirm button for the dialog is clicked.
        tab.getView().findViewById(R.id.indent_manager_tobe_accep_fragment_EnSure).performClick();
    }

    /** 等还在路上的应答都到齐（一页可能请求了不止一次） */
    private static void settle() throws InterruptedException {
        // Waits for current replies, gives a second round of requests one second to start, then
        // waits again.
        Backend.await(() -> true);
        Thread.sleep(1000);
        Backend.await(() -> true);
    }

    /** 账户的一张打印订单 */
    private JsonObject order(int state, double money) {
        // `System.nanoTime()` makes each order number distinct within a run. postTime is the
        // current time, which the done-tab test formats.
        JsonObject order = StandInServer.json("kind", "print", "orderNo", "P" + System.nanoTime(), "userId", me.userId,
                "state", state, "fileName", "讲义.pdf", "fileType", 4, "side", "s", "copies", 1, "pageCount", 3,
                "money", money, "postTime", System.currentTimeMillis());
        server.orders.add(order);
        return order;
    }

    private static IndentManagerActivity manager(int type) {
        // The type extra picks the first tab: 0 to pay, 1 to use, 2 done, as the tests use it.
        Intent intent = new Intent(app(), IndentManagerActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(IndentManagerActivity.class, intent).setup().get();
    }

    private static ListAdapter adapter(Activity a, int list) {
        View view = a.findViewById(list);
        // Null when the view is absent or has no adapter yet.
        if (view == null || ((PullToRefreshListView) view).getRefreshableView().getAdapter() == null) {
            return null;
        }
        return ((HeaderViewListAdapter) ((PullToRefreshListView) view).getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static int rows(Activity a, int list) {
        ListAdapter adapter = adapter(a, list);
        // -1 separates not-loaded-yet from a loaded but empty list, which gives 0.
        return adapter == null ? -1 : adapter.getCount();
    }

    private static View row(Activity a, int list) {
        // Assumes the adapter is set and has a first row; it builds that row with a null
        // convertView.
        return adapter(a, list).getView(0, null, ((PullToRefreshListView) a.findViewById(list)).getRefreshableView());
    }

    private static JsonObject last(com.google.gson.JsonArray array) {
        // Last element of a non-empty array.
        return array.get(array.size() - 1).getAsJsonObject();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
