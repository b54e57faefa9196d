/*
 * Drives the wallet, recharge, withdraw and red-packet screens under Robolectric against the
 * server that Backend.fresh() returns, and checks both what each screen shows and what the
 * server's account recorded. Each test logs in account 13800000001 and may seed or change that
 * account's records, balance or red packets. It then builds an activity and passes Backend.await a
 * condition that must hold, because the screens load their data asynchronously. The helpers below
 * share the view lookups, and the type and rows helpers come from AccountTest and PointsTest.
 */
package com.example.xiaoyingjia;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.activity.mine_activity.MineMyRedPacketActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineMyWalletActivity;
import com.example.xiaoyingjia.activity.mine_activity.RechargeActivity;
import com.example.xiaoyingjia.activity.mine_activity.WithDrawActivity;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.example.xiaoyingjia.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 钱包、充值、提现和红包 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Kept only so walletScreensWhenTheServerFails can replace routes with ones that throw.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so records, balances and routes changed by one test never reach
        // the next.
        server = Backend.fresh();
    }

    @After
    public void tearDown() {
        // Runs any request still pending so it does not finish inside the next test's server.
        Backend.drain();
    }

    @Test
    public void walletPagesTheRecordsAndOpensRecharge() {
        StandInServer.Account account = Backend.login("13800000001");
        // Eleven records with amounts -1 to -11 and distinct, increasing postTime values, enough
        // to need a second page.
        for (int i = 1; i <= 11; i++) {
            account.records.add(StandInServer.json("money", -i, "postTime", 1700000000000L + i));
        }
        ActivityController<MineMyWalletActivity> controller = Robolectric.buildActivity(MineMyWalletActivity.class).setup();
        MineMyWalletActivity screen = controller.get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.activity_mine_mywallet_listview);
        // The first page shows 10 rows, and the balance fields are only checked once the rows are
        // in.
        Backend.await(() -> PointsTest.rows(list).getCount() == 10);
        assertEquals("500.0", text(screen.getWindow().getDecorView(), R.id.activity_mine_my_wallet_balance));
        assertEquals("2000", text(screen.getWindow().getDecorView(), R.id.activity_mine_my_wallet_residue));
        assertEquals("100.0", text(PointsTest.rows(list).getView(0, null, list.getRefreshableView()), R.id.minew_my_wallet_item_layout_HowMuch));
        PointsTest.pullUp(list);
        // Pulling up appends the remaining rows, 12 in all.
        Backend.await(() -> PointsTest.rows(list).getCount() == 12);

        screen.findViewById(R.id.mine_my_wallet_recharge_button).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After a full restart the list is back to 10 rows, so coming back to the screen reloads
        // from the first page instead of keeping the appended rows.
        controller.pause().stop().restart().start().resume();
        Backend.await(() -> PointsTest.rows(list).getCount() == 10);
    }

    @Test
    public void rechargeByAlipayAndWeChatLeavesTheBalanceUnpaid() {
        StandInServer.Account account = Backend.login("13800000001");
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        ViewGroup secondRow = (ViewGroup) screen.findViewById(R.id.activity_recharge_HowMuch2);
        // Waits for both the balance and the denomination tiles, because either can arrive first;
        // the third child of the second row reads "500元".
        Backend.await(() -> "500.0元".equals(text(root, R.id.recharge_balace)) && "500元".equals(((TextView) secondRow.getChildAt(2)).getText().toString()));
        assertEquals("13800000001", text(root, R.id.recharge_phoneNum));
        ImageView head = (ImageView) screen.findViewById(R.id.recharge_user_icon);
        // An intrinsic width of 160 shows the account's avatar image loaded, not just any
        // drawable.
        Backend.await(() -> head.getDrawable() != null && head.getDrawable().getIntrinsicWidth() == 160);

        // The first tile of the second row sets the amount due to 100.
        secondRow.getChildAt(0).performClick();
        assertEquals("100", text(root, R.id.recharge_shoud_pay));
        // Index 1 is Alipay, as orders[0].payMethod == "alipay" proves; PayTask.payV2 answers
        // resultStatus 6001, which the screen reports as 支付未完成.
        payMethod(screen, R.id.activity_recharge_PayMethod, 1);
        screen.findViewById(R.id.recharge_now_submit).performClick();
        Backend.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        // Index 0 is WeChat, and a typed amount of 30 replaces the tile amount in the second
        // order.
        payMethod(screen, R.id.activity_recharge_PayMethod, 0);
        type(screen, R.id.activity_recharge_HowMuch_EditText, "30");
        screen.findViewById(R.id.recharge_now_submit).performClick();
        Backend.await(() -> account.extra.has("walletRecharges") && account.extra.getAsJsonArray("walletRecharges").size() == 2);
        JsonArray orders = account.extra.getAsJsonArray("walletRecharges");
        assertEquals("alipay", orders.get(0).getAsJsonObject().get("payMethod").getAsString());
        assertEquals(100.0, orders.get(0).getAsJsonObject().get("money").getAsDouble(), 0.001);
        assertEquals("weixin", orders.get(1).getAsJsonObject().get("payMethod").getAsString());
        assertEquals(30.0, orders.get(1).getAsJsonObject().get("money").getAsDouble(), 0.001);
        // Both orders are recorded but neither is paid, so the balance stays at 500.
        assertEquals(500.0, account.balance, 0.001);
    }

    @Test
    public void withdrawToAlipayThenTheWalletShowsIt() {
        StandInServer.Account account = Backend.login("13800000001");
        WithDrawActivity screen = withDraw();
        // The second tile is the 20元 one checked in withDraw().
        tiles(screen).getChildAt(1).performClick();
        payMethod(screen, R.id.activity_recharge_PayMethod, 1);
        type(screen, R.id.with_draw_Alipay_userName, "Wang");
        type(screen, R.id.with_draw_Alipay_account, "wang@example.com");
        screen.findViewById(R.id.with_draw_submit).performClick();
        // The submit button is disabled while the request is in flight, which stops a double
        // submit.
        assertFalse(screen.findViewById(R.id.with_draw_submit).isEnabled());
        Backend.await(screen::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 500 - 20 = 480.
        assertEquals(480.0, account.balance, 0.001);
        // The typed name "Wang" is stored as "wang".
        assertEquals("wang", account.extra.getAsJsonArray("walletWithdrawals").get(0).getAsJsonObject().get("realName").getAsString());

        MineMyWalletActivity wallet = Robolectric.buildActivity(MineMyWalletActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.activity_mine_mywallet_listview);
        Backend.await(() -> PointsTest.rows(list).getCount() == 2);
        assertEquals("480.0", text(wallet.getWindow().getDecorView(), R.id.activity_mine_my_wallet_balance));
        // The withdrawal is the newest record and shows as -20.0.
        assertEquals("-20.0", text(PointsTest.rows(list).getView(0, null, list.getRefreshableView()), R.id.minew_my_wallet_item_layout_HowMuch));
    }

    @Test
    public void withdrawRefusesMoreThanTheBalance() {
        StandInServer.Account account = Backend.login("13800000001");
        WithDrawActivity screen = withDraw();
        type(screen, R.id.with_draw_HowMuch_EditText, "600");
        payMethod(screen, R.id.activity_recharge_PayMethod, 0);
        type(screen, R.id.with_draw_weixin_num, "wx_wang");
        screen.findViewById(R.id.with_draw_submit).performClick();
        // The 600 > 500 check happens on the screen before any request, so the toast is immediate
        // and the server balance is untouched.
        assertEquals("提现金额大于余额", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(500.0, account.balance, 0.001);

        // The balance is changed only on the server, so the screen still shows 500 and 100 passes
        // its own check; the server then refuses with 余额不足.
        account.balance = 50;
        type(screen, R.id.with_draw_HowMuch_EditText, "100");
        screen.findViewById(R.id.with_draw_submit).performClick();
        Backend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(50.0, account.balance, 0.001);

        // 提走全部余额
        type(screen, R.id.with_draw_HowMuch_EditText, "500");
        // Withdrawing exactly the full balance is allowed and leaves 0.
        account.balance = 500;
        screen.findViewById(R.id.with_draw_submit).performClick();
        Backend.await(screen::isFinishing);
        assertEquals(0.0, account.balance, 0.001);
    }

    @Test
    public void walletScreensWhenTheServerFails() {
        Backend.login("13800000001");
        for (String path : new String[]{"myWallet.action", "showDenomination.action", "userWithdrawals.action"}) {
            server.route(path, q -> {
                throw new IllegalStateException("服务器停了");
            });
        }
        MineMyWalletActivity wallet = Robolectric.buildActivity(MineMyWalletActivity.class).setup().get();
        // Lets the failed load finish first, so the click below meets the screen after its error.
        Backend.drain();
        wallet.findViewById(R.id.mine_my_wallet_recharge_button).performClick();
        // With myWallet.action failing, the recharge button starts nothing.
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        Backend.drain();
        View tile = ((ViewGroup) recharge.findViewById(R.id.activity_recharge_HowMuch2)).getChildAt(0);
        tile.performClick();
        // With no denominations loaded, clicking a tile neither breaks the screen nor disables the
        // tile.
        assertTrue(tile.isEnabled());

        // 没有面额格子：先不填金额提交，再输入金额，提现时服务器出错
        WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        Backend.await(() -> "500.0".equals(text(screen.getWindow().getDecorView(), R.id.with_draw_nowHave)));
        // With no amount typed, the screen itself refuses with 请输入提现金额.
        screen.findViewById(R.id.with_draw_submit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.with_draw_HowMuch_EditText, "30");
        payMethod(screen, R.id.activity_recharge_PayMethod, 0);
        type(screen, R.id.with_draw_weixin_num, "wx_wang");
        screen.findViewById(R.id.with_draw_submit).performClick();
        Backend.await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server error the submit button is enabled again and the screen stays open, so
        // the user can retry.
        assertTrue(screen.findViewById(R.id.with_draw_submit).isEnabled());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void redPacketsInTwoColumnsOrTheEmptyLayout() {
        StandInServer.Account account = Backend.login("13800000001");
        MineMyRedPacketActivity screen = Robolectric.buildActivity(MineMyRedPacketActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.activity_mine_my_red_packet_recyclerView);
        // The seeded account has exactly one red packet.
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // The cell is created and bound by hand so its text can be read without a layout pass.
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, 0);
        assertEquals("5.0", text(cell.itemView, R.id.activity_redpacket_recyclerView_item_howMuch));
        assertEquals(View.GONE, screen.findViewById(R.id.activity_mine_my_red_packet_Empty).getVisibility());

        // Clearing the packets on the server and opening a new screen shows the empty layout
        // instead of the grid.
        account.redPackets.clear();
        MineMyRedPacketActivity empty = Robolectric.buildActivity(MineMyRedPacketActivity.class).setup().get();
        Backend.await(() -> empty.findViewById(R.id.activity_mine_my_red_packet_Empty).getVisibility() == View.VISIBLE);
    }

    /** 提现页：等余额和面额都到了，面额格子也排好了 */
    private WithDrawActivity withDraw() {
        WithDrawActivity screen = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        Backend.await(() -> "500.0".equals(text(screen.getWindow().getDecorView(), R.id.with_draw_nowHave))
                && tiles(screen).getAdapter() != null);
        // Runs the queued and delayed main-looper tasks so the tiles' child views exist; before
        // that getChildCount can still be 0.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(3, tiles(screen).getChildCount());
        assertEquals("20元", ((TextView) tiles(screen).getChildAt(1)).getText().toString());
        return screen;
    }

    private static RecyclerView tiles(WithDrawActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.with_draw_select_moneyRecyclerView);
    }

    /**
     * Clicks the index-th child of the group; in the pay-method group 0 is WeChat and 1 is Alipay.
     */
    private static void payMethod(android.app.Activity screen, int id, int index) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(index).performClick();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if root
        // has no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
