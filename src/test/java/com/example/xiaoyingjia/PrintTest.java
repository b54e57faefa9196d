/*
 * Robolectric tests drive the print and coupon screens through real clicks and intents, against a
 * server object that setUp takes from Backend.fresh() and tearDown hands back to Backend.drain().
 * Tests read and change that server's orders and routes directly, so an assertion can check what a
 * screen sent, and a replaced route can make a single call fail. Screens are chained by hand: the
 * intent one activity starts is captured with started() or getNextStartedActivity() and passed to
 * Robolectric.buildActivity for the next screen. Replies come back asynchronously, so every step
 * waits on a condition with Backend.await instead of a fixed delay. Shared helpers open the print
 * tab, put pending orders on the server, open the pay screen, pick a payment row and write
 * solid-colour JPEG photos.
 */
package com.example.xiaoyingjia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaoyingjia.activity.CouponDetailsActivity;
import com.example.xiaoyingjia.activity.mine_activity.MineMyRedPacketActivity;
import com.example.xiaoyingjia.activity.mine_activity.UserHelpDetailActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.activity.print.PrintNowActivity;
import com.example.xiaoyingjia.activity.print.PrintSelectFileActivity;
import com.example.xiaoyingjia.activity.print.PrintSettingActivity;
import com.example.xiaoyingjia.activity.print.PrintUpSubmitActivity;
import com.example.xiaoyingjia.activity.print.Scan.CheekImageDetailsActivity;
import com.example.xiaoyingjia.activity.print.Scan.ScanNowActivity;
import com.example.xiaoyingjia.adapter.printAdapter.ScanNowRecyclerViewAdapter;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 打印页和优惠券：文档打印、付款和奖励、拍照打印、我的优惠券，对着 stand-in 服务器。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintTest {
    /**
     * Phone number that every test needing a signed-in user passes to Backend.login.
     */
    private static final String PHONE = "13800000001";
    /**
     * Set again before every test; tests inspect server.orders and swap single handlers with
     * server.route to make one call fail.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Assertions such as server.orders.get(0) assume that the server holds only the orders
        // made in this test.
        server = Backend.fresh();
    }

    @After
    public void tearDown() {
        Backend.drain();
    }

    @Test
    public void printAPdfDocument() throws Exception {
        Backend.login(PHONE);
        // The file is written under external storage, where the file list screen is expected to
        // find exactly this one file; the folder does not exist yet, hence the mkdirs call.
        File pdf = new File(Environment.getExternalStorageDirectory(), "资料/讲义.pdf");
        pdf.getParentFile().mkdirs();
        // PDFBox writes a three-page blank document, and try-with-resources closes it after
        // saving; those three pages come back later as the pageCount extra.
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(pdf);
        }
        // fromPrintTab opens the print tab on a new MainActivity and returns the intent its button
        // started, so this screen is built with the intent the app itself sends.
        PrintNowActivity now = Robolectric.buildActivity(PrintNowActivity.class, fromPrintTab(R.id.print_two_dimensional)).setup().get();
        now.findViewById(R.id.print_now_upFile).performClick();
        now.findViewById(R.id.print_now_pdf).performClick();
        ViewGroup types = (ViewGroup) now.findViewById(R.id.print_now_select_type_array);
        // After PDF is chosen, the mark in row 0 is enabled and the mark in row 1 is not; mark()
        // reaches into each row to get that mark.
        assertFalse(mark(types, 1).isEnabled());
        assertTrue(mark(types, 0).isEnabled());
        // getNextStartedActivity returns the intent and removes it from the shadow's queue, so
        // each started intent can be read only once.
        Intent select = shadowOf(now).getNextStartedActivity();
        assertEquals("pdf", select.getStringExtra("type"));

        PrintSelectFileActivity files = Robolectric.buildActivity(PrintSelectFileActivity.class, select).setup().get();
        ListView list = (ListView) files.findViewById(R.id.print_select_file_listViwe);
        // The adapter fills in later, so the click waits until the list has found the single PDF;
        // clicking earlier would hit an empty list.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent setting = started(files);
        // The page count comes from the file itself, which has three pages.
        assertEquals(3, setting.getIntExtra("pageCount", 0));

        PrintSettingActivity set = Robolectric.buildActivity(PrintSettingActivity.class, setting).setup().get();
        TextView price = (TextView) set.findViewById(R.id.print_setting_needPay);
        // Price of the 3-page file before any setting is changed.
        assertEquals("0.60", price.getText().toString());
        ((ViewGroup) set.findViewById(R.id.print_setting_num)).getChildAt(2).performClick();
        ((ViewGroup) set.findViewById(R.id.print_setting_singleOrDouble)).getChildAt(1).performClick();
        // After the third copies button and the second side option, the price reads 1.60; the
        // order below records these choices as copies 2 and side d.
        assertEquals("1.60", price.getText().toString());
        View submitNow = set.findViewById(R.id.print_up_submit_Now);
        submitNow.performClick();
        // The button is disabled at the moment of the click, before the order reply arrives, so
        // the order cannot be sent twice.
        assertFalse(submitNow.isEnabled());
        Intent submit = started(set);
        // This reads the first order on the server, which the click above has just created.
        JsonObject order = server.orders.get(0);
        assertEquals(order.get("orderNo").getAsString(), submit.getStringExtra("orderNo"));
        // The extra carries the amount without formatting (1.6), while the screen shows 1.60.
        assertEquals("1.6", submit.getStringExtra("money"));
        // side is read with getAsString to drop its JSON quotes, while state and copies are
        // numbers whose JsonElement text has no quotes, which gives 讲义.pdf 1 d 2.
        assertEquals("讲义.pdf 1 d 2", order.get("fileName").getAsString() + " " + order.get("state") + " "
                + order.get("side").getAsString() + " " + order.get("copies"));

        // 下单时服务器出错：提示，按钮还能再点
        server.route("addPrintOrder.action", q -> {
            // The handler throws to make this one call fail; it needs a block body, because a
            // throw statement cannot be the expression body of a lambda.
            throw new IllegalStateException("断网");
        });
        submitNow.performClick();
        Backend.await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again after the error, so the user can retry from the same screen.
        assertTrue(submitNow.isEnabled());
    }

    /**
     * A 2.4 order paid from the balance is marked paid, and the pay screen shows the coupon won
     * with it.
     */
    @Test
    public void payByBalanceAndGetACoupon() {
        StandInServer.Account me = Backend.login(PHONE);
        JsonObject order = order(me, 2.4);
        PrintUpSubmitActivity pay = payScreen(order);
        // Row 2 of the payment list is the balance option; the refused-payment test gets 余额不足 from
        // this same row.
        pay(pay, 2);
        TextView title = (TextView) pay.findViewById(R.id.print_up_submit_coupon_title);
        // The coupon panel appears only after the payment reply, so its title is read only once
        // the panel is visible.
        Backend.await(() -> pay.findViewById(R.id.print_up_submit_coupon).getVisibility() == View.VISIBLE);
        assertEquals("满20元减5元", title.getText().toString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The state goes from 1, set by order(), to 2 once the order is paid.
        assertEquals(2, order.get("state").getAsInt());
        // 497.6 is the balance left after 2.4 is taken off.
        assertEquals(497.6, me.balance, 0.001);
        // The account already held two coupons (the refused-payment test expects the count to stay
        // 2), so the coupon just won sits at index 2.
        assertEquals("满20元减5元", me.coupons.get(2).getAsJsonObject("coupon").get("mark").getAsString());
    }

    /**
     * A 0.6 order is paid with points and its red packet is opened; the next order's packet is
     * then claimed while the claim call fails.
     */
    @Test
    public void payByPointsAndOpenTheRedPacket() {
        StandInServer.Account me = Backend.login(PHONE);
        JsonObject order = order(me, 0.6);
        PrintUpSubmitActivity pay = payScreen(order);
        // Row 3 is the points option, as the 积分支付成功 toast confirms.
        pay(pay, 3);
        // The red packet image is absent from the view tree until the payment succeeds, so the
        // wait checks that the view exists, not that it is visible.
        Backend.await(() -> pay.findViewById(R.id.print_up_submit_redWallt_img) != null);
        assertEquals("积分支付成功", ShadowToast.getTextOfLatestToast());
        // 1940 is the point total left after this payment.
        assertEquals(1940, me.point);
        pay.findViewById(R.id.print_up_submit_redWallt_img).performClick();
        TextView money = (TextView) pay.findViewById(R.id.print_up_submit_redWallt_figure_size);
        // The packet amount is filled in by a later reply, so any text is waited for before the
        // value is compared.
        Backend.await(() -> money.getText().length() > 0);
        assertEquals("1.00元", money.getText().toString());
        assertEquals("校园打印店", ((TextView) pay.findViewById(R.id.print_up_submit_redWallt_ShopName)).getText().toString());
        // The shop page inside the packet is loaded from AllUrl.ip, so the expected URL is built
        // from that constant.
        assertEquals(AllUrl.ip + "page/shop1.html", shadowOf((WebView) pay.findViewById(R.id.print_red_wallet_fragment_web)).getLastLoadedUrl());
        assertEquals(2, me.coupons.size());
        MineMyRedPacketActivity packets = Robolectric.buildActivity(MineMyRedPacketActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) packets.findViewById(R.id.activity_mine_my_red_packet_recyclerView);
        // The red-packet screen sets its adapter asynchronously, so the wait checks for null
        // before counting the two entries.
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        // 下一单的红包：领取时服务器出错，红包还能再点
        server.route("useRedCoupon.action", q -> {
            throw new IllegalStateException("断网");
        });
        // order() puts nanoTime in the order number, so this second order has a different number
        // from the first.
        PrintUpSubmitActivity again = payScreen(order(me, 0.6));
        pay(again, 3);
        Backend.await(() -> again.findViewById(R.id.print_up_submit_redWallt_img) != null);
        again.findViewById(R.id.print_up_submit_redWallt_img).performClick();
        Backend.await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed claim, the packet image stays enabled and its layout stays visible, so
        // the packet can be opened again.
        assertTrue(again.findViewById(R.id.print_up_submit_redWallt_img).isEnabled());
        assertEquals(View.VISIBLE, again.findViewById(R.id.print_up_submit_redWallt_layout).getVisibility());
    }

    /**
     * With the balance set to 0, the balance row is refused; rows 0 and 1 are then tried, and
     * neither finishes a payment.
     */
    @Test
    public void refusedBalanceAndUnpaidWeChatAndAlipay() {
        StandInServer.Account me = Backend.login(PHONE);
        me.balance = 0;
        JsonObject order = order(me, 2.4);
        PrintUpSubmitActivity pay = payScreen(order);
        pay(pay, 2);
        Backend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // This is the same preferences file the pay screen writes, polled for what rows 0 and 1
        // leave behind.
        SharedPreferences prefs = pay.getSharedPreferences("printPay", Context.MODE_PRIVATE);
        pay(pay, 0);
        // Row 0 leaves couponType 0 in printPay.
        Backend.await(() -> "0".equals(prefs.getString("couponType", null)));
        pay(pay, 1);
        // Row 1 ends with printPay emptied.
        Backend.await(() -> prefs.getAll().isEmpty());
        // None of the three attempts paid the order: the state stays 1, the coupon count stays 2
        // and no coupon panel is shown.
        assertEquals(1, order.get("state").getAsInt());
        assertEquals(2, me.coupons.size());
        assertEquals(View.GONE, pay.findViewById(R.id.print_up_submit_coupon).getVisibility());
    }

    @Test
    public void printAnIdCardPhoto() throws Exception {
        Backend.login(PHONE);
        // Both permissions are granted before the screen opens; the next test covers the path
        // where the camera permission has to be requested.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScanNowActivity scan = Robolectric.buildActivity(ScanNowActivity.class, fromPrintTab(R.id.scan_two_dimensional)).setup().get();
        ((ViewGroup) scan.findViewById(R.id.scan_now_print_type_layout)).getChildAt(1).performClick();
        // 相机（请求码 2）取消了就不裁剪
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(scan).callOnActivityResult(2, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(scan).getNextStartedActivity());
        // Two pictures, one for each side of the ID card; only the red one is started with a tap,
        // because after the first side the screen starts the next gallery pick by itself, as the
        // 拍摄身份证背面 check at the end also shows.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            if (color == Color.RED) {
                ((ViewGroup) scan.findViewById(R.id.scan_now_pictrue_select_photoORcamera)).getChildAt(0).performClick();
            }
            Intent gallery = shadowOf(scan).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            // The pick is answered with the JPEG's file URI; the next call answers the activity
            // the screen starts after that, the crop step, with an empty OK result.
            shadowOf(scan).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(color))));
            shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        }
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        scan.findViewById(R.id.scan_now_Ensure_UpLoad).performClick();
        Intent submit = started(scan);
        JsonObject order = server.orders.get(0);
        // The extra carries 0.2 for this one-page photo order.
        assertEquals("0.2", submit.getStringExtra("money"));
        assertEquals(6, order.get("fileType").getAsInt());
        // The server keeps the uploaded file under the order's addrIpFile name, and the decoded
        // width must be 486 * 2 + 30 = 1002 pixels.
        assertEquals(486 * 2 + 30, ImageIO.read(server.uploaded(order.get("addrIpFile").getAsString())).getWidth());

        // A tap on the preview starts the detail screen; its intent is used to build
        // CheekImageDetailsActivity, which must load the image.
        scan.findViewById(R.id.scan_now_will_printImage).performClick();
        CheekImageDetailsActivity detail = Robolectric.buildActivity(CheekImageDetailsActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        Backend.await(() -> ((ImageView) detail.findViewById(R.id.cheekImageDetalisImage)).getDrawable() != null);

        // 同一页面上的第二张身份证：先拍正面，再要背面
        ((ViewGroup) scan.findViewById(R.id.scan_now_pictrue_select_photoORcamera)).getChildAt(0).performClick();
        Intent gallery = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.GREEN))));
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // A third picture on the same screen starts a new card: the toast asks for the back side,
        // and the gallery opens again without a tap.
        assertEquals("拍摄身份证背面", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_PICK, shadowOf(scan).getNextStartedActivity().getAction());
    }

    /**
     * Same flow as above but with no permissions granted, so the first tap gives a permission
     * request instead of the gallery.
     */
    @Test
    public void photoPrintAfterTheCameraIsGranted() throws Exception {
        Backend.login(PHONE);
        ScanNowActivity scan = Robolectric.buildActivity(ScanNowActivity.class, fromPrintTab(R.id.scan_two_dimensional)).setup().get();
        ((ViewGroup) scan.findViewById(R.id.scan_now_print_type_layout)).getChildAt(0).performClick();
        // Robolectric records the permission request as a started intent that carries the
        // requested permission names.
        Intent ask = shadowOf(scan).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result callback is called by hand after the permissions are granted, and the
        // activity then opens the gallery.
        scan.onRequestPermissionsResult(PermissionTool.REQUEST_CODE_ASK_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.RED))));
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        scan.findViewById(R.id.scan_now_Ensure_UpLoad).performClick();
        // The upload button is disabled right after the tap, before the reply arrives.
        assertFalse(scan.findViewById(R.id.scan_now_Ensure_UpLoad).isEnabled());
        // This only waits for the next screen to start; its intent is not used.
        started(scan);
        JsonObject order = server.orders.get(0);
        assertEquals(7, order.get("fileType").getAsInt());
        // The upload for this print type must be 420 pixels wide.
        assertEquals(420, ImageIO.read(server.uploaded(order.get("addrIpFile").getAsString())).getWidth());
    }

    /** 拍照打印的列表：份数跟着项走，复用的行回到普通样式 */
    @Test
    public void scanListCountsStayWithTheirItems() {
        // The list must be mutable, because the adapter removes an item when minus is pressed at
        // count 1.
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c", "A4", "身份证", "笔记"));
        ScanNowRecyclerViewAdapter adapter = new ScanNowRecyclerViewAdapter(items, app());
        // One row holder is created and then bound to several positions, the way RecyclerView
        // reuses a row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app()), 0);
        ViewGroup counter = (ViewGroup) row.itemView.findViewById(R.id.scan_now_recycler_view_add_reduce);
        TextView count = (TextView) counter.getChildAt(1);
        // Binding the last item first and item 0 after it checks that the style item 5 set on the
        // row is undone when the row is reused.
        adapter.bindViewHolder(row, 5);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.scan_now_recycler_view_type).getVisibility());
        // Child 2 of the counter is plus and child 0 is minus; plus takes item 0 from 1 to 2.
        counter.getChildAt(2).performClick();
        assertEquals("2", count.getText().toString());
        // Bound to item 1, the row shows that item's own count of 1, so counts belong to items,
        // not to rows.
        adapter.bindViewHolder(row, 1);
        assertEquals("1", count.getText().toString());
        // Minus at count 1 removes b; position 1 then holds c, and minus removes it too, which
        // leaves a, A4, 身份证, 笔记.
        counter.getChildAt(0).performClick();
        adapter.bindViewHolder(row, 1);
        counter.getChildAt(0).performClick();
        assertEquals(Arrays.asList("a", "A4", "身份证", "笔记"), items);
        adapter.bindViewHolder(row, 0);
        // Item a still shows the 2 it was given before the removals.
        assertEquals("2", count.getText().toString());
    }

    /**
     * Coupons tab: paging through 12 entries, the used red packet's image, opening a coupon and a
     * new red packet, help and share, and the tab being replaced on resume.
     */
    @Test
    public void couponsTab() {
        StandInServer.Account me = Backend.login(PHONE);
        // 十张更早的优惠券，第 2 页才有两张；红包已用过（state 2）
        for (int i = 0; i < 10; i++) {
            // Copies of entry 0 are inserted at the front, so the original two entries move to
            // indexes 10 and 11 and the list holds 12.
            me.coupons.add(0, me.coupons.get(0).deepCopy());
        }
        // Index 11 is the second of the original entries.
        me.coupons.get(11).getAsJsonObject("coupon").addProperty("state", 2);
        ActivityController<MainActivity> controller = mainController();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.main_buttons)).getChildAt(2).performClick();
        Backend.await(() -> main.findViewById(R.id.coupon_listView) != null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.coupon_listView)).getRefreshableView();
        // The pull-to-refresh header wraps the adapter in a HeaderViewListAdapter, so the count
        // comes from the wrapped adapter: 10 on the first page.
        Backend.await(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
        // 用过的红包是红包的图样，不是按行换的颜色
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // Child 0 is the header, so child 1 is the first data row.
        View used = list.getChildAt(1);
        assertEquals("编号R20260001", ((TextView) used.findViewById(R.id.coupon_listView_item_number)).getText().toString());
        // Comparing constant states checks which drawable resource the row shows, without
        // comparing bitmaps.
        assertSame(main.getResources().getDrawable(R.mipmap.pic_red_up).getConstantState(),
                ((ImageView) used.findViewById(R.id.coupon_fragment_item_upimage)).getDrawable().getConstantState());
        // Pulling up loads page 2, which brings the count to 12.
        PointsTest.pullUp((PullToRefreshListView) main.findViewById(R.id.coupon_listView));
        Backend.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 12);
        // 列表占满页签（标题栏下面的全部）
        View place = main.findViewById(R.id.mian_fragemnt_place);
        // Half of the fragment container's height serves as the lower bound for the list filling
        // the tab.
        assertTrue(main.findViewById(R.id.coupon_listView).getHeight() > place.getHeight() / 2);
        // 头部占一行：第 1 行是新发的红包，第 2 行是优惠券
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Position 2 is the first coupon row, with id 101.
        assertEquals("101", detail.getStringExtra("couponId"));
        // Position 1 is the new red packet; clicking it brings up the packet view inside
        // MainActivity.
        list.performItemClick(null, 1, 0);
        Backend.await(() -> main.findViewById(R.id.print_up_submit_redWallt_img) != null);
        main.findViewById(R.id.print_up_submit_redWallt_img).performClick();
        TextView money = (TextView) main.findViewById(R.id.print_up_submit_redWallt_figure_size);
        Backend.await(() -> money.getText().length() > 0);
        // The packet shows 5.00元; afterwards the account has 11 coupons, one fewer than the 12
        // listed, and 2 red packets.
        assertEquals("5.00元", money.getText().toString());
        assertEquals(11, me.coupons.size());
        assertEquals(2, me.redPackets.size());

        main.findViewById(R.id.coupon_fragment_forHelp).performClick();
        assertEquals(UserHelpDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.coupon_fragment_layout_share).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_share).getVisibility());
        // 回到前台时页签换新的，换下的连同它的请求队列一起退场
        Backend.drain();
        // The baseline is taken after the drain; after pause and resume, the thread count must not
        // stay above it.
        long threads = Backend.volleyThreads();
        controller.pause().resume();
        Backend.await(() -> Backend.volleyThreads() <= threads);
    }

    /**
     * Without a login, the print screen starts LoginActivity and finishes itself, and the coupons
     * tab shows its login prompt.
     */
    @Test
    public void loggedOut() {
        PrintNowActivity now = Robolectric.buildActivity(PrintNowActivity.class).setup().get();
        Intent login = started(now);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(now.isFinishing());
        MainActivity main = main();
        ((ViewGroup) main.findViewById(R.id.main_buttons)).getChildAt(2).performClick();
        Backend.await(() -> main.findViewById(R.id.coupon_fragment_gologin) != null
                && main.findViewById(R.id.coupon_fragment_gologin).getVisibility() == View.VISIBLE);
    }

    /** 首页的打印页签上点 button，返回它打开的页面 */
    private static Intent fromPrintTab(int button) {
        // Button 1 of the bottom bar is the print tab; the wait lets its views appear before the
        // target button is clicked.
        MainActivity main = main();
        ((ViewGroup) main.findViewById(R.id.main_buttons)).getChildAt(1).performClick();
        Backend.await(() -> main.findViewById(button) != null);
        main.findViewById(button).performClick();
        // Returns the intent MainActivity started; callers build the next activity from it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** 首页；定位权限先给了，免得它的权限申请混进打开的页面里 */
    private static MainActivity main() {
        return mainController().get();
    }

    private static ActivityController<MainActivity> mainController() {
        // The permissions are granted before setup() runs the create and resume steps.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** 类型行里的选中标记 */
    private static View mark(ViewGroup types, int row) {
        // The mark is reached as the row's first child and then that child's third child, so a
        // change to the row layout breaks this path.
        return ((ViewGroup) ((ViewGroup) types.getChildAt(row)).getChildAt(0)).getChildAt(2);
    }

    private static Intent started(Activity activity) {
        // The one-element array lets the lambda store the intent, because a lambda can capture
        // only effectively final locals; the intent is kept the moment it is found, since
        // getNextStartedActivity removes it.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 一张待支付的打印订单 */
    private JsonObject order(StandInServer.Account me, double money) {
        // nanoTime keeps each order number distinct; state 1 is the value that successful payments
        // raise to 2, and money is the only field callers choose.
        JsonObject order = StandInServer.json("kind", "print", "orderNo", "P" + System.nanoTime(), "userId", me.userId,
                "state", 1, "fileName", "讲义.pdf", "fileType", 4, "side", "s", "copies", 1, "pageCount", 3,
                "money", money, "postTime", System.currentTimeMillis());
        // The order is put on the server directly, so the pay screen finds it without the print
        // flow.
        server.orders.add(order);
        return order;
    }

    private static PrintUpSubmitActivity payScreen(JsonObject order) {
        Intent intent = new Intent(app(), PrintUpSubmitActivity.class)
                .putExtra("orderNo", order.get("orderNo").getAsString()).putExtra("money", order.get("money").getAsString());
        return Robolectric.buildActivity(PrintUpSubmitActivity.class, intent).setup().get();
    }

    /** 打开付款方式，点第 method 行，确认 */
    private static void pay(PrintUpSubmitActivity pay, int method) {
        pay.findViewById(R.id.print_up_payNow).performClick();
        ((ViewGroup) pay.findViewById(R.id.print_up_submit_select_payMeThod_Arry)).getChildAt(method).performClick();
        pay.findViewById(R.id.print_up_submit_Ensure).performClick();
    }

    private static File picture(int color) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // A 600x400 solid-colour JPEG; different colours give each picture different contents.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
