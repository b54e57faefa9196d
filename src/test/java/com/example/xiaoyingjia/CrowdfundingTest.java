/*
 * Drives the crowdfunding and course screens under Robolectric against StandInServer, covering the
 * city list with its filters and paging, paying from a list row or a detail screen, and the user's
 * own crowdfunding and course entries. Each test starts from Backend.fresh(), which resets the
 * server data, with 广州市 stored as the city, and ends in Backend.drain(), so late replies from one
 * test cannot land in the next. Screens that request the same page twice are waited on with
 * settle, which checks, pauses and checks again. Rows are built straight from the adapter with
 * row, and the payment and paging steps come from PointsTest.
 */
package com.example.xiaoyingjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.xiaoyingjia.activity.PublicRulesActivity;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingActivity;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingCenterActivity;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingStudysDetailsActivity;
import com.example.xiaoyingjia.activity.home_activity.HomeCrowdFundingStudysActivity;
import com.example.xiaoyingjia.activity.mine_activity.mineCrowdingFunding.MineMyCrowdFundingActivity;
import com.example.xiaoyingjia.activity.mine_activity.mineCrowdingFunding.MineMyCrowdFundingDetailsActivity;
import com.example.xiaoyingjia.activity.mine_activity.mineCrowdingFunding.MineMyCrowdFundingStudysDetailsActivity;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.example.xiaoyingjia.PointsTest.next;
import static com.example.xiaoyingjia.PointsTest.payWith;
import static com.example.xiaoyingjia.PointsTest.pullUp;
import static com.example.xiaoyingjia.PointsTest.rows;
import static com.example.xiaoyingjia.PointsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 众筹和学习套餐：列表、筛选、详情与支付、我的众筹 */
@RunWith(RobolectricTestRunner.class)
public class CrowdfundingTest {

    /**
     * The instance from Backend.fresh(); tests read its data, accounts and orders directly to
     * check what a payment changed on the server side.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        // Written before any screen is built, because the lists and counts asserted below are the
        // ones the server returns for 广州市.
        RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
                .putString("city", "广州市").commit();
    }

    @After
    public void tearDown() {
        // Waits until no request is in flight and nothing has been answered for 300 ms, then
        // delivers what is left on the main looper.
        Backend.drain();
    }

    @Test
    public void listsOfTheCityPageAndShowStatesAndPrices() throws Exception {
        // setup() runs create, start and resume, so the first page request is already sent when
        // the list is looked up.
        CrowdfundingActivity screen = Robolectric.buildActivity(CrowdfundingActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.activity_crowdfunding_study_listView);
        // First page is 10 rows; settle waits a second time because this screen fetches that page
        // twice.
        settle(() -> rows(list).getCount() == 10);
        View first = row(list, 0);
        assertEquals("考研英语冲刺班", text(first, R.id.home_crowd_funding_study_listView_item_title));
        assertEquals("￥99.0", text(first, R.id.home_crowd_funding_study_listView_item_price));
        assertEquals("/30", text(first, R.id.home_crowd_funding_study_listView_item_allCount));
        // Row 2 is a finished crowdfunding, so tapping its price shows a toast instead of opening
        // the pay panel.
        row(list, 2).findViewById(R.id.home_crowd_funding_study_listView_item_price).performClick();
        assertEquals("该商品已完成，无法支付", ShadowToast.getTextOfLatestToast());
        // Passes row 2's grey view as the recycled view for position 1, so this passes only if the
        // adapter resets the button to the payable colour on reuse.
        assertTrue(payable(rows(list).getView(1, row(list, 2), list.getRefreshableView())));
        pullUp(list);
        // One more row after the pull-up means the second page holds a single item.
        Backend.await(() -> rows(list).getCount() == 11);

        ((ViewGroup) screen.findViewById(R.id.crowdfunding_type)).getChildAt(2).performClick();
        settle(() -> rows(list).getCount() == 5);
        assertEquals("考研数学全程班", text(row(list, 0), R.id.home_crowd_funding_study_listView_item_title));
        assertEquals("已售：35份", text(row(list, 0), R.id.home_crowd_funding_study_listView_item_inCount));
        assertTrue(payable(rows(list).getView(0, row(list, 2), list.getRefreshableView())));
        row(list, 0).performClick();
        // The first course row starts its detail screen with studyId "1" as a string extra.
        assertEquals("1", next(screen).getStringExtra("studyId"));
    }

    @Test
    public void selectorListsTheChosenCategory() throws Exception {
        CrowdfundingActivity screen = Robolectric.buildActivity(CrowdfundingActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.activity_crowdfunding_study_listView);
        // Pulls a second page before filtering, so the check below also shows the filter replaces
        // rows rather than appending to them.
        settle(() -> rows(list).getCount() == 10);
        pullUp(list);
        Backend.await(() -> rows(list).getCount() == 11);
        ViewGroup tags = openSelector(screen, R.id.crowding_funding_selector_kaoyan_linearLayout);
        assertEquals("考研英语", text(tags.getChildAt(1), R.id.near_by_play_flowLayout_TextView));
        tags.getChildAt(1).findViewById(R.id.near_by_play_flowLayout_TextView).performClick();
        // Choosing the 考研英语 tag reloads the list with only its 2 matches.
        Backend.await(() -> rows(list).getCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.crowdfunding_selector_all_layout).getVisibility());
        assertEquals("英语四六级冲刺", text(row(list, 1), R.id.home_crowd_funding_study_listView_item_title));
        // 上拉：筛选后的下一页（已经没有了），不混进未筛选的
        list.setRefreshing(false);
        pullUp(list);
        Backend.await(() -> !list.isRefreshing());
        assertEquals(2, rows(list).getCount());

        // Volley thread count before the switch; each request queue runs four dispatcher threads,
        // so the count falls back only once the old selector's queue has stopped.
        long threads = Backend.volleyThreads();
        ((ViewGroup) screen.findViewById(R.id.crowdfunding_type)).getChildAt(2).performClick();
        settle(() -> rows(list).getCount() == 5);
        ViewGroup jobs = openSelector(screen, R.id.crowding_funding_selector_jiuye_linearLayout);
        // 换下的筛选页连同它的请求队列一起退场
        Backend.await(() -> Backend.volleyThreads() <= threads);
        jobs.getChildAt(0).findViewById(R.id.near_by_play_flowLayout_TextView).performClick();
        // The first 就业 tag matches exactly one course.
        Backend.await(() -> rows(list).getCount() == 1);
        assertEquals("简历写作课", text(row(list, 0), R.id.home_crowd_funding_study_listView_item_title));
    }

    @Test
    public void joinACrowdfundingWithBalanceAndFindItInMine() throws Exception {
        // Stores a fresh token in the "login" prefs, so the payment and the "mine" list below
        // belong to this account.
        StandInServer.Account account = Backend.login("13800000001");
        CrowdfundingCenterActivity screen = Robolectric.buildActivity(CrowdfundingCenterActivity.class,
                new Intent().putExtra("cfId", "1")).setup().get();
        // 12 joined of 30 gives 12 / 30 = 40%, shown once the detail reply arrives.
        Backend.await(() -> "40%".equals(text(screen.getWindow().getDecorView(), R.id.activity_crowdfunding_icon_progress_count)));
        assertEquals("12", text(screen.getWindow().getDecorView(), R.id.crowdfuding_inCount));
        assertEquals("/30", text(screen.getWindow().getDecorView(), R.id.crowdfuding_allCount));
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.crowdfunding_center_WebView)).getLastLoadedUrl().endsWith("page/crowdfunding.html"));
        screen.findViewById(R.id.crowdfunding_center_rules).performClick();
        assertEquals(PublicRulesActivity.class.getName(), next(screen).getComponent().getClassName());
        // The agreement box starts checked; this tap unchecks it, so the confirm tap is refused
        // with a toast.
        screen.findViewById(R.id.crowdfuding_selector).performClick();
        screen.findViewById(R.id.crowdfunding_ensure_btn).performClick();
        assertEquals("请选中《众筹协议》", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.crowdfuding_selector).performClick();
        screen.findViewById(R.id.crowdfunding_ensure_btn).performClick();
        // Pay method 1 leaves the payment open and shows "支付未完成"; method 2 pays from the balance.
        payWith(screen, R.id.crowdfunding_payMethod, 1, R.id.crowdfunding_Selectorpay_ensure);
        Backend.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.crowdfunding_ensure_btn).performClick();
        payWith(screen, R.id.crowdfunding_payMethod, 2, R.id.crowdfunding_Selectorpay_ensure);
        Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The account starts at 500 and this crowdfunding costs 99: 500 - 99 = 401.
        assertEquals(401.0, account.balance, 0.001);

        MineMyCrowdFundingActivity mine = Robolectric.buildActivity(MineMyCrowdFundingActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.mine_my_crowd_funding_listView);
        Backend.await(() -> rows(list).getCount() == 1);
        View joined = row(list, 0);
        // Joined count went from 12 to 13 after the balance payment.
        assertEquals("13/", text(joined, R.id.crowd_funding_study_listView_item_inCount));
        assertTrue(text(joined, R.id.crowd_funding_study_listView_item_OrderNum).startsWith("ZC"));
        joined.performClick();
        // Builds the detail screen from the intent the row tap started, so it gets the same extras
        // the app passed.
        Activity detail = Robolectric.buildActivity(MineMyCrowdFundingDetailsActivity.class, next(mine)).setup().get();
        Backend.await(() -> "考研英语冲刺班".equals(text(detail.getWindow().getDecorView(), R.id.mine_My_crowdfunding_details_Name)));
        assertEquals("24课时", text(detail.getWindow().getDecorView(), R.id.mine_My_crowdfunding_details_class_hour));
        assertEquals(text(joined, R.id.crowd_funding_study_listView_item_OrderNum),
                text(detail.getWindow().getDecorView(), R.id.mine_My_crowdfunding_details_orderNum));
    }

    @Test
    public void leavingWhileTheSelectorLoadsIsQuiet() throws Exception {
        ActivityController<CrowdfundingActivity> controller =
                Robolectric.buildActivity(CrowdfundingActivity.class).setup();
        settle(() -> rows((PullToRefreshListView) controller.get().findViewById(R.id.activity_crowdfunding_study_listView)).getCount() == 10);
        // executePendingTransactions attaches the selector fragment at once, so its category
        // request is in flight when the activity is torn down.
        controller.get().findViewById(R.id.activity_crowdfunding_selector_icon).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // 分类还没到就离开：迟到的应答不再去填已经拆掉的筛选页
        controller.pause().stop().destroy();
        // Any late category reply is delivered here, inside this test, so a failure from it shows
        // up against this test.
        Backend.drain();
    }

    @Test
    public void aMissingCrowdfundingOrCourseIgnoresTheBuyTap() {
        Backend.login("13800000001");
        // No crowdfunding has id 99, so the detail request fails with "查询失败".
        CrowdfundingCenterActivity crowd = Robolectric.buildActivity(CrowdfundingCenterActivity.class,
                new Intent().putExtra("cfId", "99")).setup().get();
        Backend.await(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        crowd.findViewById(R.id.crowdfunding_ensure_btn).performClick();
        // With no record loaded the buy tap does nothing and the pay panel stays hidden.
        assertEquals(View.GONE, crowd.findViewById(R.id.crowdfunding_Selectorpay).getVisibility());

        CrowdfundingStudysDetailsActivity course = Robolectric.buildActivity(CrowdfundingStudysDetailsActivity.class,
                new Intent().putExtra("studyId", "99")).setup().get();
        Backend.await(() -> "数据获取失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
        course.findViewById(R.id.crowdfunding_studys_details_ensure_btn).performClick();
        assertEquals(View.GONE, course.findViewById(R.id.crowdfunding_studys_details_Selectorpay).getVisibility());
    }

    @Test
    public void payFromAListRowCountsTheUserIn() throws Exception {
        StandInServer.Account account = Backend.login("13800000001");
        CrowdfundingActivity screen = Robolectric.buildActivity(CrowdfundingActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.activity_crowdfunding_study_listView);
        settle(() -> rows(list).getCount() == 10);
        // Row 1's price opens the list screen's own pay panel for that crowdfunding.
        row(list, 1).findViewById(R.id.home_crowd_funding_study_listView_item_price).performClick();
        payWith(screen, R.id.crowdfunding_studys_payMethod, 2, R.id.crowdfunding_studys_Selectorpay_ensure);
        Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 500 - 451 = 49, the price of the second crowdfunding.
        assertEquals(451.0, account.balance, 0.001);
        // The server raised inCount for that crowdfunding when the user paid.
        assertEquals(9, server.data.getAsJsonArray("crowdfundings").get(1).getAsJsonObject().get("inCount").getAsInt());
    }

    @Test
    public void buyACourseWithBalanceAndFindItInMine() throws Exception {
        StandInServer.Account account = Backend.login("13800000001");
        CrowdfundingStudysDetailsActivity screen = Robolectric.buildActivity(CrowdfundingStudysDetailsActivity.class,
                new Intent().putExtra("studyId", "2")).setup().get();
        // The buy button shows the course price once details arrive.
        Backend.await(() -> "59.0".equals(text(screen.getWindow().getDecorView(), R.id.crowdfunding_studys_details_ensure_btn)));
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.crowdfunding_studys_details_webView)).getLastLoadedUrl().endsWith("page/study.html"));
        screen.findViewById(R.id.crowdfunding_studys_details_ensure_btn).performClick();
        payWith(screen, R.id.crowdfunding_studys_details_payMethod, 2, R.id.crowdfunding_studys_details_Selectorpay_ensure);
        Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 500 - 59 = 441, the course price taken from the balance.
        assertEquals(441.0, account.balance, 0.001);

        MineMyCrowdFundingActivity mine = Robolectric.buildActivity(MineMyCrowdFundingActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.mine_my_crowd_funding_listView);
        // This account joined no crowdfunding, so 0 rows holds at once; settle's pause lets the
        // empty replies arrive before the tab switch.
        settle(() -> rows(list).getCount() == 0);
        ((LinearLayout) mine.findViewById(R.id.mine_my_crowd_funding_title)).getChildAt(2).performClick();
        Backend.await(() -> rows(list).getCount() == 1);
        assertEquals("已售：81份", text(row(list, 0), R.id.crowd_funding_study_listView_item_inCount));
        // 上拉：刷新圈在应答到了以后收起
        list.setRefreshing(false);
        pullUp(list);
        // The refresh spinner must close even when the next page is empty.
        Backend.await(() -> !list.isRefreshing());
        row(list, 0).performClick();
        Activity detail = Robolectric.buildActivity(MineMyCrowdFundingStudysDetailsActivity.class, next(mine)).setup().get();
        Backend.await(() -> "简历写作课".equals(text(detail.getWindow().getDecorView(), R.id.activity_mine_my_crowd_funding_studys_details_Name)));
        // Course order numbers start with XX, crowdfunding ones with ZC.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.activity_mine_my_crowd_funding_studys_details_orderNum).startsWith("XX"));
    }

    @Test
    public void mineCrowdfundingPagesOnPullUp() {
        StandInServer.Account account = Backend.login("13800000001");
        JsonArray joined = new JsonArray();
        // 11 joined entries with codes ZC1 to ZC11; a page holds 10, so the 11th only arrives
        // after a pull-up.
        for (int cfId = 1; cfId <= 11; cfId++) {
            joined.add(StandInServer.json("cfId", cfId, "code", "ZC" + cfId));
        }
        account.extra.add("cfJoined", joined);
        MineMyCrowdFundingActivity mine = Robolectric.buildActivity(MineMyCrowdFundingActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.mine_my_crowd_funding_listView);
        Backend.await(() -> rows(list).getCount() == 10);
        Backend.drain();    // 第一页会拉两遍，等两遍都到了再上拉
        pullUp(list);
        Backend.await(() -> rows(list).getCount() == 11);
        // The pulled row lands at index 10, after the first page.
        assertEquals("ZC11", text(row(list, 10), R.id.crowd_funding_study_listView_item_OrderNum));
    }

    @Test
    public void courseScreenNothingStartsRunsAndGoesBack() {
        Activity screen = Robolectric.buildActivity(HomeCrowdFundingStudysActivity.class).setup().get();
        // The screen loads nothing from the server; it only shows a fixed button text.
        assertEquals("立即报名", text(screen.getWindow().getDecorView(), R.id.home_crowd_funding_studys_EnDureBtn));
        screen.findViewById(R.id.activity_crowdfunding_study_back).performClick();
        // The back view finishes the activity.
        assertTrue(screen.isFinishing());
    }

    /** 打开筛选，等分类到了，返回那一组的标签 */
    private static ViewGroup openSelector(Activity screen, int group) {
        screen.findViewById(R.id.activity_crowdfunding_selector_icon).performClick();
        // An always-true condition idles the main looper once, so the fragment transaction runs
        // and its views exist.
        Backend.await(() -> true);
        // Child 1 of each group is the container that the tags fill once the categories arrive.
        ViewGroup tags = (ViewGroup) ((ViewGroup) screen.findViewById(group)).getChildAt(1);
        // Tags are added when the category reply arrives, so an empty container means it has not
        // arrived yet.
        Backend.await(() -> tags.getChildCount() > 0);
        return tags;
    }

    /** 价格按钮是可支付的橙色（不是已完成、已结束的灰色） */
    private static boolean payable(View row) {
        // Any background other than a ColorDrawable counts as not payable.
        Drawable background = row.findViewById(R.id.home_crowd_funding_study_listView_item_price).getBackground();
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == 0xFFFF9800;
    }

    private static View row(PullToRefreshListView list, int position) {
        // Passes no recycled view, so the adapter builds a row for that position whether or not
        // the ListView has laid it out.
        return rows(list).getView(position, null, list.getRefreshableView());
    }

    /** 等到条件成立，再等屏幕重复发出的同样请求都答完 */
    private static void settle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        Backend.await(condition);
        // The main looper is not run during this sleep, so replies that arrive are queued and
        // delivered by the next await, which then re-checks the condition.
        Thread.sleep(300);
        Backend.await(condition);
    }
}
