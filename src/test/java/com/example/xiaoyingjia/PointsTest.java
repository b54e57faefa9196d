/*
 * Robolectric tests that drive the points screens (buying points, selling points, the points mall,
 * an item's detail and the exchange order) against the in-process StandInServer that setUp gets
 * from Backend. Each test logs an account in with Backend.login, builds an activity, and polls
 * with Backend.await until the screen's asynchronous loads have shown up in its views or toasts.
 * It then checks the views, and also the account's point and balance fields or server.orders, to
 * see what the server recorded. Tests change the server mid-run by editing server.data, nulling
 * account.loginToken or replacing a route. The static helpers fire list refreshes, unwrap list
 * adapters, read text and take started intents.
 */
package com.example.xiaoyingjia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.BuyIntegralActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.EnSureByIntergralBuyGoodsActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.IntegralShopActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.IntergralGoodsActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.Sell_IntegralActivity;
import com.example.xiaoyingjia.activity.mine_activity.AdressManagerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRrefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 积分：买、卖、积分商城、商品和兑换 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Each test gets its own server from setUp, and tests reach into its data, routes and orders
     * directly.
     */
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
    public void buyPointsPagedThenAlipayUnpaidAndBalancePays() {
        StandInServer.Account account = Backend.login("13800000001");
        BuyIntegralActivity screen = Robolectric.buildActivity(BuyIntegralActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.home_integral_buyintegral_Activity_listView);
        Backend.await(() -> rows(list).getCount() == 6);
        pullUp(list);
        Backend.await(() -> rows(list).getCount() == 8);
        pullUp(list);
        Backend.await(() -> "没有了".equals(ShadowToast.getTextOfLatestToast()));

        // A null convertView makes the adapter inflate and bind a new row for position 0,
        // independent of what the ListView has laid out.
        View first = rows(list).getView(0, null, list.getRefreshableView());
        assertEquals("积分：100个", text(first, R.id.home_integral_buyintegral_listView_item_IntegralNum));
        assertEquals("￥1.0元", text(first, R.id.home_integral_buyintegral_listView_item_Price));
        first.findViewById(R.id.home_integral_buyintegral_listView_item_BuyBtn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_integral_buyintegral_Activity_Selectorpay).getVisibility());
        // Child index 1 is Alipay. That payment never completes here, so the account keeps its
        // starting 2000 points.
        payWith(screen, R.id.buy_integral_payMethod_select, 1, R.id.home_integral_buyintegral_Activity_ensure);
        Backend.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2000, account.point);

        first.findViewById(R.id.home_integral_buyintegral_listView_item_BuyBtn).performClick();
        // Paying from the balance with index 2 credits the package: 2000 + 100 = 2100 points and
        // 500 − 1.0 = 499.0 balance. The list then reloads its first page, whose top row now shows
        // 200 points.
        payWith(screen, R.id.buy_integral_payMethod_select, 2, R.id.home_integral_buyintegral_Activity_ensure);
        Backend.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2100, account.point);
        assertEquals(499.0, account.balance, 0.001);
        Backend.await(() -> rows(list).getCount() == 6 && "积分：200个".equals(
                text(rows(list).getView(0, null, list.getRefreshableView()), R.id.home_integral_buyintegral_listView_item_IntegralNum)));
    }

    @Test
    public void buyPointsLoadsAfterALoginElsewhereAndStopsTheSpinnerWhenRefused() {
        ActivityController<BuyIntegralActivity> controller =
                Robolectric.buildActivity(BuyIntegralActivity.class).setup();
        BuyIntegralActivity screen = controller.get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.home_integral_buyintegral_Activity_listView);
        View toLogin = screen.findViewById(R.id.buy_integral_tologin);
        Backend.await(() -> toLogin.getVisibility() == View.VISIBLE);

        // 在别处登录后回到这里：列表用新的登录信息加载，登录遮罩收起
        StandInServer.Account account = Backend.login("13800000001");
        // Pausing and resuming stands in for coming back from another screen, so the list reloads
        // with the login made meanwhile.
        controller.pause().resume();
        Backend.await(() -> rows(list).getCount() == 6);
        assertEquals(View.GONE, toLogin.getVisibility());

        // 登录在别处失效后上拉：刷新圈收起
        account.loginToken = null;
        // setRefreshing(false) puts the widget into its refreshing state without scrolling. The
        // later await on !isRefreshing therefore waits for the screen to end the refresh after the
        // refused request, instead of passing at once.
        list.setRefreshing(false);
        pullUp(list);
        Backend.await(() -> !list.isRefreshing());
    }

    @Test
    public void sellPointsRefusedAboveWhatTheAccountHas() {
        StandInServer.Account account = Backend.login("13800000001");
        Sell_IntegralActivity screen = Robolectric.buildActivity(Sell_IntegralActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.home_sell_integral_listView);
        TextView have = (TextView) screen.findViewById(R.id.sell_integral_NowHave);
        Backend.await(() -> "2000".equals(have.getText().toString()) && rows(list).getCount() == 1);
        View sold = rows(list).getView(0, null, list.getRefreshableView());
        assertEquals(View.VISIBLE, sold.findViewById(R.id.home_integral_sell_item_selled).getVisibility());

        ((EditText) screen.findViewById(R.id.activity_sell_integral_count)).setText("3000");
        screen.findViewById(R.id.activity_sell_integral_submit).performClick();
        Backend.await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The point count is checked after drain so that it reflects everything the refused submit
        // set off.
        Backend.drain();
        assertEquals(2000, account.point);

        ((EditText) screen.findViewById(R.id.activity_sell_integral_count)).setText("500");
        screen.findViewById(R.id.activity_sell_integral_submit).performClick();
        Backend.await(() -> "1500".equals(have.getText().toString()) && rows(list).getCount() == 2);
        View selling = rows(list).getView(0, null, list.getRefreshableView());
        assertEquals("500", text(selling, R.id.home_integral_sell_item_Count));
        assertEquals(View.VISIBLE, selling.findViewById(R.id.home_integral_sell_item_sellimg).getVisibility());
        assertEquals(1500, account.point);
    }

    @Test
    public void sellingAfterAPullUpReloadsFromTheFirstPage() {
        StandInServer.Account account = Backend.login("13800000001");
        sixMoreSales(account);
        Sell_IntegralActivity screen = Robolectric.buildActivity(Sell_IntegralActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.home_sell_integral_listView);
        Backend.await(() -> rows(list).getCount() == 6);
        pullUp(list);
        Backend.await(() -> rows(list).getCount() == 7);
        ((EditText) screen.findViewById(R.id.activity_sell_integral_count)).setText("120");
        screen.findViewById(R.id.activity_sell_integral_submit).performClick();
        Backend.await(() -> rows(list).getCount() == 6
                && "120".equals(text(rows(list).getView(0, null, list.getRefreshableView()), R.id.home_integral_sell_item_Count)));
    }

    @Test
    public void sellListRetriesAFailedPageAndStopsTheSpinnerWhenRefused() {
        StandInServer.Account account = Backend.login("13800000001");
        sixMoreSales(account);
        Sell_IntegralActivity screen = Robolectric.buildActivity(Sell_IntegralActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.home_sell_integral_listView);
        Backend.await(() -> rows(list).getCount() == 6);
        failingPullUp(list, "pointSales");
        // The failed page is reported with this toast, read once failingPullUp has already waited
        // for the spinner to stop.
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        pullUp(list);
        Backend.await(() -> rows(list).getCount() == 7);

        account.loginToken = null;
        list.setRefreshing(false);
        pullUp(list);
        Backend.await(() -> !list.isRefreshing());
    }

    @Test
    public void pointsMallRetriesAFailedPageAndStopsTheSpinnerWhenRefused() {
        StandInServer.Account account = Backend.login("13800000001");
        IntegralShopActivity screen = Robolectric.buildActivity(IntegralShopActivity.class).setup().get();
        PullToRrefreshRecyclerView list = (PullToRrefreshRecyclerView) screen.findViewById(R.id.integral_shop_recyclerView);
        RecyclerView recycler = list.getRefreshableView();
        Backend.await(() -> recycler.getAdapter().getItemCount() == 6);
        failingPullUp(list, "pointGoods");
        pullUp(list);
        Backend.await(() -> recycler.getAdapter().getItemCount() == 8);

        account.loginToken = null;
        list.setRefreshing(false);
        pullUp(list);
        Backend.await(() -> !list.isRefreshing());
    }

    @Test
    public void pointsMallPagesShowsPointsRulesAndOpensAnItem() {
        Backend.login("13800000001");
        IntegralShopActivity screen = Robolectric.buildActivity(IntegralShopActivity.class).setup().get();
        PullToRrefreshRecyclerView list = (PullToRrefreshRecyclerView) screen.findViewById(R.id.integral_shop_recyclerView);
        RecyclerView recycler = list.getRefreshableView();
        Backend.await(() -> recycler.getAdapter().getItemCount() == 6);
        assertEquals("2000", ((TextView) screen.findViewById(R.id.integral_shop_integral_num)).getText().toString());
        pullUp(list);
        Backend.await(() -> recycler.getAdapter().getItemCount() == 8);

        screen.findViewById(R.id.activity_integral_shop_rules).performClick();
        assertEquals(PublicRulesActivity.class.getName(), next(screen).getComponent().getClassName());
        // The holder is created with view type 0 and bound at position 0 through the adapter
        // itself, so the click checked below comes from whatever the bind step attached.
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(row, 0);
        assertEquals("保温杯", text(row.itemView, R.id.intergral_shop_listView_type1_layout_goodsname));
        row.itemView.performClick();
        Intent item = next(screen);
        assertEquals(IntergralGoodsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("1", item.getStringExtra("itemId"));
    }

    @Test
    public void itemShowsLoginOverlayThenDetailAndOpensTheExchange() {
        Intent intent = new Intent().putExtra("itemId", "1");
        IntergralGoodsActivity loggedOut = Robolectric.buildActivity(IntergralGoodsActivity.class, intent).setup().get();
        Backend.await(() -> loggedOut.findViewById(R.id.intergral_goods_go_tologin).getVisibility() == View.VISIBLE);

        Backend.login("13800000001");
        IntergralGoodsActivity screen = Robolectric.buildActivity(IntergralGoodsActivity.class, intent).setup().get();
        Backend.await(() -> "保温杯".equals(text(screen.getWindow().getDecorView(), R.id.intergral_goods_Title)));
        assertEquals("已兑：12", text(screen.getWindow().getDecorView(), R.id.intergral_goods_state));
        assertEquals(" 800积分", text(screen.getWindow().getDecorView(), R.id.intergral_goods_needIntergral));
        assertEquals("￥39.0", text(screen.getWindow().getDecorView(), R.id.intergral_goods_needPay1));
        // The item's description comes from a web page whose URL ends in page/point.html.
        assertTrue(shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("page/point.html"));
        screen.findViewById(R.id.intergral_goods_exchanges_now).performClick();
        Intent exchange = next(screen);
        assertEquals(EnSureByIntergralBuyGoodsActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("1", exchange.getStringExtra("itemId"));
    }

    @Test
    public void exchangeWithAnAddressFromTheAddressListTakesThePoints() {
        StandInServer.Account account = Backend.login("13800000001");
        EnSureByIntergralBuyGoodsActivity first = Robolectric.buildActivity(EnSureByIntergralBuyGoodsActivity.class,
                new Intent().putExtra("itemId", "1")).setup().get();
        Backend.await(() -> "保温杯".equals(text(first.getWindow().getDecorView(), R.id.en_sure_by_intergral_buy_goods_goodsName)));
        first.findViewById(R.id.en_sure_by_intergral_buy_goods_submit).performClick();
        assertEquals("请选择有效地址", ShadowToast.getTextOfLatestToast());

        account.addresses.add(StandInServer.json("addrId", 2, "recepName", "王同学", "phone", "13900000002",
                "province", "广东省", "city", "广州市", "area", "海珠区", "addr", "广东省广州市海珠区",
                "addrDetails", "新港西路135号", "addrTag", 0));
        first.findViewById(R.id.en_sure_by_intergral_buy_goods_selectorAdress).performClick();
        AdressManagerActivity addresses = Robolectric.buildActivity(AdressManagerActivity.class, next(first)).setup().get();
        ListView addressList = (ListView) addresses.findViewById(R.id.activity_adress_manager_listView);
        // The list counts 2 once the added address loads. Position 1 is the second row, which the
        // name asserts below show is the one just added.
        Backend.await(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() == 2);
        addressList.performItemClick(null, 1, 1);

        EnSureByIntergralBuyGoodsActivity screen = Robolectric.buildActivity(EnSureByIntergralBuyGoodsActivity.class, next(addresses)).setup().get();
        Backend.await(() -> "￥39.0".equals(text(screen.getWindow().getDecorView(), R.id.en_sure_by_intergral_buy_goods_Money1)));
        assertEquals("王同学", text(screen.getWindow().getDecorView(), R.id.enSureByIntergral_buy_goods_name));
        assertEquals("800积分", text(screen.getWindow().getDecorView(), R.id.en_sure_by_intergral_buy_goods_needIntergral));
        // The order number shown before submit must equal the one the server stored. Item 1 costs
        // 800, so points go from 2000 to 1200.
        String orderNo = text(screen.getWindow().getDecorView(), R.id.en_sure_by_intergral_buy_goods_orderNo);
        screen.findViewById(R.id.en_sure_by_intergral_buy_goods_submit).performClick();
        Backend.await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1200, account.point);
        JsonObject order = server.orders.get(server.orders.size() - 1);
        assertEquals("points", order.get("kind").getAsString());
        assertEquals(orderNo, order.get("orderNo").getAsString());
        assertEquals(account.userId, order.get("userId").getAsInt());
        assertEquals("王同学", order.get("realName").getAsString());
        assertEquals("广东省广州市海珠区新港西路135号", order.get("sendAddr").getAsString());
    }

    @Test
    public void exchangeSubmitsOnlyAGivenOrderAndToastsAFailedOne() {
        StandInServer.Account account = Backend.login("13800000001");
        Intent intent = new Intent().putExtra("itemId", "1").putExtra("recepName", "王同学").putExtra("phone", "13900000002")
                .putExtra("addr", "广东省广州市海珠区").putExtra("addrDetails", "新港西路135号");
        // 登录在别处失效：没有订单，提交什么也不做
        account.loginToken = null;
        Activity refused = Robolectric.buildActivity(EnSureByIntergralBuyGoodsActivity.class, intent).setup().get();
        // With the token gone, the order form does not load and the screen stays open. The submit
        // after it neither closes it nor records an order.
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        refused.findViewById(R.id.en_sure_by_intergral_buy_goods_submit).performClick();
        assertFalse(refused.isFinishing());

        Backend.login("13800000001");
        Activity screen = Robolectric.buildActivity(EnSureByIntergralBuyGoodsActivity.class, intent).setup().get();
        Backend.await(() -> "保温杯".equals(text(screen.getWindow().getDecorView(), R.id.en_sure_by_intergral_buy_goods_goodsName)));
        // Replacing the order route with one that throws makes the submit fail on the server side.
        // The screen must toast the error, and no order may be stored.
        server.route("pointItemOrder.action", q -> {
            throw new IllegalStateException("下单时断网");
        });
        screen.findViewById(R.id.en_sure_by_intergral_buy_goods_submit).performClick();
        Backend.await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void tooFewPointsDisableTheItemAndRefuseTheExchange() {
        Backend.login("13800000001");
        Intent intent = new Intent().putExtra("itemId", "6");
        IntergralGoodsActivity item = Robolectric.buildActivity(IntergralGoodsActivity.class, intent).setup().get();
        Backend.await(() -> "台灯".equals(text(item.getWindow().getDecorView(), R.id.intergral_goods_Title)));
        assertFalse(item.findViewById(R.id.intergral_goods_exchanges_now).isEnabled());

        Activity exchange = Robolectric.buildActivity(EnSureByIntergralBuyGoodsActivity.class, intent).setup().get();
        Backend.await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(exchange.isFinishing());
        assertTrue(server.orders.isEmpty());
    }

    /** 选一种支付方式（0 微信、1 支付宝、2 余额）并确认 */
    static void payWith(Activity screen, int methods, int method, int ensure) {
        ((ViewGroup) screen.findViewById(methods)).getChildAt(method).performClick();
        // The method index is a child position in the methods group, so the order of the layout's
        // children fixes 0, 1 and 2. The confirm click comes after the selection so the chosen
        // method is the one submitted.
        screen.findViewById(ensure).performClick();
    }

    /** 像手指在列表底部上拉一样，触发它的刷新监听 */
    static void pullUp(PullToRefreshBase<?> view) {
        // Calls the refresh listener the screen registered, skipping touch handling entirely, so
        // no pull gesture or header animation is involved.
        try {
            // The listener sits in the library's private field mOnRefreshListener, so it is read
            // by reflection from PullToRefreshBase, where the field is declared.
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test rather than silently skipping the
            // refresh.
            throw new AssertionError(e);
        }
    }

    /** 这个用户再挂出 6 笔，他的出售列表就有两页 */
    private void sixMoreSales(StandInServer.Account account) {
        // Adds sales 101 to 106 for this user with state 1. For example, i = 3 gives saleId 103,
        // 30 points and 0.3 yuan, since i / 10.0 divides as a double.
        for (int i = 1; i <= 6; i++) {
            server.data.getAsJsonArray("pointSales").add(StandInServer.json("saleId", 100 + i, "userId", account.userId,
                    "scoreCount", 10 * i, "rmb", i / 10.0, "realRmb", i / 10.0, "state", 1, "postTime", System.currentTimeMillis()));
        }
    }

    /** 上拉时后台答不出（那份数据暂时不在，答 500），等刷新圈收起，再放回数据 */
    private void failingPullUp(PullToRefreshBase<?> list, String key) {
        // JsonObject.remove returns the removed rows, kept here so the same data can go back in
        // afterwards.
        JsonElement rows = server.data.remove(key);
        // Marks the widget as refreshing, without scrolling, so the await below waits for the
        // screen to finish handling the error.
        list.setRefreshing(false);
        pullUp(list);
        Backend.await(() -> !list.isRefreshing());
        // The data is restored only after the failure has been handled, so the caller's next
        // pull-up finds it again.
        server.data.add(key, rows);
    }

    /** 列表里的屏幕自己的适配器（去掉上拉控件加的头尾） */
    static BaseAdapter rows(PullToRefreshListView list) {
        // When headers or footers are added, ListView wraps the screen's adapter in a
        // HeaderViewListAdapter, whose count would include those extra rows.
        Object adapter = list.getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Before the screen sets any adapter, an empty ArrayAdapter reports 0, so awaits on
        // getCount can keep polling instead of throwing. A set adapter must extend BaseAdapter for
        // the cast.
        return adapter == null ? new ArrayAdapter<>(list.getContext(), 0) : (BaseAdapter) adapter;
    }

    static String text(View root, int id) {
        // Finds the id anywhere under root, so it works on a row view or on the window's decor
        // view alike.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent next(Activity screen) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so consecutive calls
        // yield the screens in the order they were started, and null once none remain.
        return shadowOf(screen).getNextStartedActivity();
    }
}
