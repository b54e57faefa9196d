/*
 * Drives the part-time job screens under Robolectric against a server object whose JSON data the
 * tests also read and change directly. Each test starts from `Backend.fresh()`, and
 * `Backend.await` polls a condition until asynchronous replies have landed, so no fixed delays are
 * used. Tests build activities, click views by id, and then check both the UI (list adapters,
 * toasts, started intents) and the server's stored jobs, applicants and account balance. The
 * helpers unwrap the pull-to-refresh adapters, fill and submit the publish form, pick a payment
 * row, feed a generated QR image to the scanner through a system property, and decode the QR
 * bitmap shown on a job page.
 */
package com.example.xiaoyingjia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaoyingjia.Bean.MineBean.MyPartJobBean;
import com.example.xiaoyingjia.Bean.homeBean.FindPartJobBean;
import com.example.xiaoyingjia.activity.PartTimeJobImfomationActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.AppliyShopIdNoteActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.ApplyShopIdActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.ApplyShopIdCommitResultActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.FindPartJobActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.IssuePartJobActivity;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.PartJobParticularsActivity;
import com.example.xiaoyingjia.activity.mine_activity.Adress.SelectedAdressActivity;
import com.example.xiaoyingjia.activity.mine_activity.PartTimeJobActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.view.flowlayout.FlowLayout;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Set;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 兼职和首页扫码签到、我的兼职详情的二维码，对着 stand-in 服务器。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    /**
     * Phone of the account that logs in; `applyForAShopCode` also uses it as the key into
     * `server.smsCodes`.
     */
    private static final String PHONE = "13800000001";
    /**
     * Replaced before every test; `lastJob` and `lastApplicant` lock on this object while reading
     * its data.
     */
    private StandInServer server;

    /**
     * Every count asserted below (five jobs in the city, one published job, "0/3" applicants)
     * depends on the data this reset restores.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
    }

    @After
    public void tearDown() {
        Backend.drain();
    }

    @Test
    public void findJobsInTheSavedCityByPayAndArea() {
        // The city is written to the "location" preferences before the activity is built, so the
        // first load already sees it.
        app().getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("city", "广州市").commit();
        FindPartJobActivity a = Robolectric.buildActivity(FindPartJobActivity.class).setup().get();
        PullToRefreshListView jobs = (PullToRefreshListView) a.findViewById(R.id.found_partjob_Activity_listView);
        // `rows()` unwraps the header adapter, so 5 counts job rows only, not the pull-to-refresh
        // header.
        Backend.await(() -> rows(jobs).getCount() == 5);
        assertEquals("打印店周末店员", job(jobs, 0).getJob().getName());
        // Passing a null convertView makes the adapter build a fresh row, so the tag read on the
        // next line comes from this job's data.
        View row = rows(jobs).getView(0, null, jobs.getRefreshableView());
        assertEquals(1, row.findViewById(R.id.find_part_job_listView_item_BossType).getTag());

        a.findViewById(R.id.find_part_job_pay_rank).performClick();
        // Sorting by pay changes which job is first, and the count stays 5, so the sort removes no
        // rows.
        Backend.await(() -> job(jobs, 0).getJob().getName().equals("初中数学家教"));
        assertEquals(5, rows(jobs).getCount());

        a.findViewById(R.id.find_part_job_selector_location_TV).performClick();
        ListView areas = (ListView) a.findViewById(R.id.find_part_job_location_listView);
        // The area adapter is set asynchronously. The list and the flow layout are both expected
        // to hold the same 5 areas.
        Backend.await(() -> areas.getAdapter() != null);
        assertEquals(5, areas.getAdapter().getCount());
        assertEquals(5, ((FlowLayout) a.findViewById(R.id.find_part_job_excess_locationSelector_FlowLayout)).getChildCount());
        // Picks the fifth area (position 4). The job list then narrows from 5 rows to 1.
        areas.performItemClick(null, 4, 4);
        Backend.await(() -> rows(jobs).getCount() == 1);
        assertEquals("仓库分拣", job(jobs, 0).getJob().getName());
        // The selector label shows the chosen area padded with one space on each side.
        assertEquals(" 白云区 ", text(a, R.id.find_part_job_selector_location_TV));

        // Position 1 on the raw ListView skips the single header, so it is the first job row. The
        // detail screen receives its id as the string "5".
        jobs.getRefreshableView().performItemClick(null, 1, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PartJobParticularsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("jobId"));
    }

    @Test
    public void applyForAJob() {
        StandInServer.Account me = Backend.login(PHONE);
        PartJobParticularsActivity a = detail(4);
        // The label reads applied/limit: no applicants out of 3.
        assertEquals("0/3", text(a, R.id.activity_part_job_particulars_ApplyNum));
        assertEquals("广东省广州市番禺区大学城中环西路****", text(a, R.id.activity_part_job_particulars_job_Dim_Adress));
        // Snapshot of Volley threads; the assert after applying shows the click did not open
        // another request queue.
        long volley = Backend.volleyThreads();
        a.findViewById(R.id.activity_part_job_partculars_applybutton).performClick();
        Backend.await(() -> text(a, R.id.activity_part_job_particulars_ApplyNum).equals("1/3"));
        assertEquals(volley, Backend.volleyThreads());
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_part_job_partculars_affirm).getVisibility());
        // The applicant is appended to job 4's "applicants" array on the server with this
        // account's userId.
        assertEquals(me.userId, lastApplicant(4).get("userId").getAsInt());
    }

    @Test
    public void applyRefusedWithoutAgreementWhenFullAppliedOrLoggedOut() {
        PartJobParticularsActivity out = detail(4);
        out.findViewById(R.id.activity_part_job_partculars_applybutton).performClick();
        Backend.await(() -> shadowOf(out).peekNextStartedActivity() != null);
        // When no one is logged in, tapping apply starts LoginActivity instead of sending a
        // request.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        Backend.login(PHONE);
        PartJobParticularsActivity a = detail(4);
        // This toggles the agreement box off. The refusal toast is checked without awaiting, so
        // the check happens before any request.
        a.findViewById(R.id.activity_part_job_particulars_select).performClick();
        a.findViewById(R.id.activity_part_job_partculars_applybutton).performClick();
        assertEquals("请同意兼职协议", ShadowToast.getTextOfLatestToast());
        // The full-job toast is also checked at once, so the detail data already on screen decides
        // it.
        detail(2).findViewById(R.id.activity_part_job_partculars_applybutton).performClick();
        assertEquals("申请人数已满", ShadowToast.getTextOfLatestToast());
        detail(1).findViewById(R.id.activity_part_job_partculars_applybutton).performClick();
        // Job 1 is refused only after the server answers, so this toast has to be awaited.
        Backend.await(() -> "你已报名该兼职".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused attempts added an applicant to job 4.
        assertNull(lastApplicant(4));

        // 详情没到或兼职不存在时，点申请什么也不做
        PartJobParticularsActivity none = Robolectric.buildActivity(PartJobParticularsActivity.class,
                new Intent(app(), PartJobParticularsActivity.class).putExtra("jobId", "99")).setup().get();
        // First click happens before the detail arrives. The second click comes after the "兼职不存在"
        // reply; neither is expected to start anything.
        none.findViewById(R.id.activity_part_job_partculars_applybutton).performClick();
        Backend.await(() -> "兼职不存在".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.activity_part_job_partculars_applybutton).performClick();
    }

    @Test
    public void publishAJobAndPayTheFeeFromTheBalance() {
        StandInServer.Account me = Backend.login(PHONE);
        // Kept so the balance can be restored after the shortfall case, and used later for the
        // expected deduction.
        double balance = me.balance;
        ActivityController<IssuePartJobActivity> c = Robolectric.buildActivity(IssuePartJobActivity.class).setup();
        publish(c);
        me.balance = 5;    // 余额不够：说明原因，页面留着
        // Row 2 is balance payment (see `pay`).
        pay(c.get(), 2);
        Backend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.get().isFinishing());
        me.balance = balance;
        pay(c.get(), 2);
        // A successful balance payment closes the publish screen.
        Backend.await(c.get()::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The fee taken for this job is 10.
        assertEquals(balance - 10, me.balance, 0.001);

        app().getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("city", "广州市").commit();
        PullToRefreshListView found = (PullToRefreshListView) Robolectric.buildActivity(FindPartJobActivity.class).setup().get()
                .findViewById(R.id.found_partjob_Activity_listView);
        // The new job raises the city's list from 5 to 6 and is listed first.
        Backend.await(() -> rows(found).getCount() == 6);
        assertEquals("图书馆整理", job(found, 0).getJob().getName());
        PullToRefreshListView mine = (PullToRefreshListView) Robolectric.buildActivity(PartTimeJobActivity.class).setup().get()
                .findViewById(R.id.activity_part_time_job_listView);
        // The account's published list grows to 2, with the new job first.
        Backend.await(() -> rows(mine).getCount() == 2);
        assertEquals("图书馆整理", ((MyPartJobBean.PageModelBean.RecordListBean) rows(mine).getItem(0)).getName());
    }

    @Test
    public void weChatAndAlipayLeaveTheFeeUnpaid() {
        StandInServer.Account me = Backend.login(PHONE);
        double balance = me.balance;
        ActivityController<IssuePartJobActivity> c = Robolectric.buildActivity(IssuePartJobActivity.class).setup();
        // Snapshot of live threads before publishing, so `newTimers` counts only Timer threads
        // started by this test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        publish(c);
        pay(c.get(), 0);
        // Choosing WeChat (row 0) records "wx" as the pay method of the newest job.
        Backend.await(() -> "wx".equals(lastJob("payWay")));
        // Submitting again brings the payment panel back, so a second method can be chosen.
        c.get().findViewById(R.id.activity_issue_part_job_submit).performClick();
        Backend.await(() -> c.get().findViewById(R.id.issue_part_job_layout_Selectorpay).getVisibility() == View.VISIBLE);
        pay(c.get(), 1);
        Backend.await(() -> "ali".equals(lastJob("payWay")));
        // Neither method marks the job paid or touches the balance, and the page stays open.
        assertEquals("false", lastJob("paid"));
        assertEquals(balance, me.balance, 0.001);
        assertFalse(c.get().isFinishing());
        // 只有最后一次付款还在轮询结果，离开页面就停
        Backend.await(() -> newTimers(before) == 1);
        // The controller walks the full lifecycle down to destroy; afterwards no new Timer thread
        // may remain.
        c.pause().stop().destroy();
        Backend.await(() -> newTimers(before) == 0);
    }

    @Test
    public void applyForAShopCode() throws Exception {
        StandInServer.Account me = Backend.login(PHONE);
        // Storage permission is granted before the screen is built.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApplyShopIdActivity a = Robolectric.buildActivity(ApplyShopIdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.apply_shopid_realyName)).setText("李明");
        ((EditText) a.findViewById(R.id.apply_shopid_idCard)).setText("440106200001011234");
        ((EditText) a.findViewById(R.id.apply_shopid_phoneNum)).setText(PHONE);
        // A blank 600×400 PNG in a temp file serves as the ID card image for both sides.
        File card = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 相机（请求码 2）取消了就不裁剪
        ((ViewGroup) a.findViewById(R.id.apply_shop_select_id_card_Prictrue)).getChildAt(0).performClick();
        // Storage is reported mounted before the cancelled camera result is delivered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(a).callOnActivityResult(2, Activity.RESULT_CANCELED, null);
        // After the cancelled result, no further activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        // For each side (child 0, then 1): pick the side, choose the gallery (child 0), hand back
        // the file URI, then answer the activity started in response with an empty OK result, and
        // wait for the latest dialog to close.
        for (int side = 0; side < 2; side++) {
            ((ViewGroup) a.findViewById(R.id.apply_shop_select_id_card_Prictrue)).getChildAt(side).performClick();
            ((ViewGroup) a.findViewById(R.id.apply_shop_pictrue_select_photoORcamera)).getChildAt(0).performClick();
            Intent gallery = shadowOf(a).getNextStartedActivity();
            shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The commit starts the note screen; its intent is kept in `next` and reused for the
        // failure case.
        a.findViewById(R.id.apply_shopid_commit).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        AppliyShopIdNoteActivity note = Robolectric.buildActivity(AppliyShopIdNoteActivity.class, next).setup().get();
        note.findViewById(R.id.apply_shopId_note_obtain_code).performClick();
        Map<String, String> codes = server.smsCodes;
        // The server stores sent SMS codes by phone, so the test can type the code it generated.
        Backend.await(() -> codes.containsKey(PHONE));
        ((EditText) note.findViewById(R.id.apply_shopid_note_code)).setText(codes.get(PHONE));
        note.findViewById(R.id.apply_shopid_note_commit).performClick();
        // A successful commit closes the note screen and opens the result screen.
        Backend.await(note::isFinishing);
        assertEquals(ApplyShopIdCommitResultActivity.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        // The application is stored under the account's "jobShopCodeApply" entry. Both image paths
        // must point to uploaded files on the server.
        JsonObject apply = me.extra.getAsJsonObject("jobShopCodeApply");
        assertEquals("李明", apply.get("realname").getAsString());
        assertTrue(server.uploaded(apply.get("cardIdPath").getAsString()).isFile());
        assertTrue(server.uploaded(apply.get("cardIdPath2").getAsString()).isFile());

        // 提交时服务器出错：提示，留在本页
        server.route("applyShopCode.action", q -> {
            // The replacement route throws on every commit, so the server answers with an error.
            throw new IllegalStateException("断网");
        });
        // A second note screen is built from the same intent, so it carries the same application
        // data.
        AppliyShopIdNoteActivity again = Robolectric.buildActivity(AppliyShopIdNoteActivity.class, next).setup().get();
        again.findViewById(R.id.apply_shopid_note_commit).performClick();
        Backend.await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the note screen stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void myPublishedAndAppliedJobsAndTheSignInCode() throws Exception {
        Backend.login(PHONE);
        PartTimeJobActivity a = Robolectric.buildActivity(PartTimeJobActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.activity_part_time_job_listView);
        // The published tab is the one shown by default; it holds one job.
        Backend.await(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list.getRefreshableView());
        assertEquals("初中数学家教", text(row, R.id.myparttime_job_item_job_name));
        row.performClick();
        // The row click starts the info activity, and the test builds that activity from the
        // started intent.
        PartTimeJobImfomationActivity published = Robolectric.buildActivity(PartTimeJobImfomationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ImageView qr = (ImageView) published.findViewById(R.id.part_time_job_QRcode);
        // The QR image is set asynchronously. Its decoded text is the JSON object carrying the
        // job's id, 3.
        Backend.await(() -> qr.getDrawable() != null);
        assertEquals("{\"jobId\":3}", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        // Switching to the applied tab reloads the list; the wait holds until its single row is
        // the applied job.
        a.findViewById(R.id.activity_part_time_job_shenqing).performClick();
        Backend.await(() -> rows(list).getCount() == 1
                && "打印店周末店员".equals(((MyPartJobBean.PageModelBean.RecordListBean) rows(list).getItem(0)).getName()));
        row = rows(list).getView(0, null, list.getRefreshableView());
        // The row's time text must equal `StringTool.forMatTime` of the stored start time.
        assertEquals(StringTool.forMatTime(1796007200000L), text(row, R.id.myparttime_job_item_job_time));
        row.performClick();
        PartTimeJobImfomationActivity applied = Robolectric.buildActivity(PartTimeJobImfomationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Jobs the user applied to hide the sign-in QR layout, since only published jobs show it.
        assertEquals(View.GONE, applied.findViewById(R.id.part_time_job_QRcode_layout).getVisibility());
    }

    @Test
    public void scanAJobCodeOnTheHomeTabToSignIn() throws Exception {
        Backend.login(PHONE);
        // Camera permission is granted so the home scan button starts the scanner.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The finally clears the camera-frame property, so later tests do not scan a leftover
        // image.
        try {
            // Order matters: the first scan signs in, and the same code then reports an earlier
            // sign-in. Job 4 was never applied for, and a plain URL is not a job code.
            scan(main, "{\"jobId\":1}", "签到成功");
            assertTrue(lastApplicant(1).has("signTime"));
            scan(main, "{\"jobId\":1}", "你已签到过了");
            scan(main, "{\"jobId\":4}", "你没有报名该兼职，不能签到");
            scan(main, "https://www.example.com/", "解析二维码失败");    // 不是签到码
        } finally {
            System.clearProperty("xyj.camera.frame");
        }
    }

    // ---------------------------------------------------------------- 帮手

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The refreshable ListView wraps the real adapter in a HeaderViewListAdapter; unwrapping it
     * makes counts and positions exclude the header.
     */
    private static ListAdapter rows(PullToRefreshListView list) {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /**
     * Casts the item at data position `i`, header not counted, to the job bean.
     */
    private static FindPartJobBean.JusBean job(PullToRefreshListView list, int i) {
        return (FindPartJobBean.JusBean) rows(list).getItem(i);
    }

    /**
     * Looks up the id under the window's decor view, so any view in the activity's window can be
     * read.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private PartJobParticularsActivity detail(int jobId) {
        // The id travels as a string extra, e.g. 4 becomes "4".
        Intent intent = new Intent(app(), PartJobParticularsActivity.class).putExtra("jobId", "" + jobId);
        PartJobParticularsActivity a = Robolectric.buildActivity(PartJobParticularsActivity.class, intent).setup().get();
        // Waits until the job name is filled, i.e. the detail reply has been shown.
        Backend.await(() -> text(a, R.id.activity_part_job_particulars_jobName).length() > 0);
        return a;
    }

    /** 填完发布兼职的表单（地区由 SelectedAdressActivity 经 onNewIntent 带回，时间用时间选择框）并提交 */
    private void publish(ActivityController<IssuePartJobActivity> c) {
        IssuePartJobActivity a = c.get();
        // `ids` and `values` are parallel arrays: the i-th text goes into the i-th field, so both
        // must keep the same length and order.
        int[] ids = {R.id.activity_issue_part_job_PartName, R.id.activity_issue_part_job_PartIntro,
                R.id.activity_issue_part_job_PartDayNum, R.id.activity_issue_part_job_PartParicularsAdress,
                R.id.activity_issue_part_job_PartMoney, R.id.activity_issue_part_job_Part_PersonNum,
                R.id.activity_issue_part_job_Part_ShopName, R.id.activity_issue_part_job_Part_shopNum,
                R.id.activity_issue_part_job_Part_bossName, R.id.activity_issue_part_job_Part_bossPhone};
        // "90" and "4" go to the money and person-count fields, matching the order in `ids`.
        String[] values = {"图书馆整理", "整理书架、登记借还", "3", "五山路3号图书馆", "90", "4", "校园书店", "S004", "李老师", "13900000031"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
        ((ViewGroup) a.findViewById(R.id.activity_issue_part_job_sex_layout)).getChildAt(2).performClick();
        ((ViewGroup) a.findViewById(R.id.activity_issue_part_job_clearing_layout)).getChildAt(0).performClick();
        // The address button starts SelectedAdressActivity. Its reply is simulated by the
        // `newIntent` call below, carrying province, city and area with their ids.
        a.findViewById(R.id.activity_issue_part_job_PartAdress).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectedAdressActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("issuePartJob", picker.getStringExtra("type"));
        c.newIntent(new Intent(app(), IssuePartJobActivity.class).putExtra("type", "issuePartJob")
                .putExtra("province", "广东省").putExtra("provincesId", "44").putExtra("city", "广州市")
                .putExtra("cityId", "4401").putExtra("area", "天河区").putExtra("areaId", "440106").putExtra("rank", ""));
        // At this point no time has been picked, so the submit is refused with a toast.
        a.findViewById(R.id.activity_issue_part_job_submit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.activity_issue_part_job_selectorTime).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        // The time dialog's confirm button is found by its text through `click`, which searches
        // the dialog's decor view.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        a.findViewById(R.id.activity_issue_part_job_submit).performClick();
        // A complete form shows the payment panel after the server accepts the job.
        Backend.await(() -> a.findViewById(R.id.issue_part_job_layout_Selectorpay).getVisibility() == View.VISIBLE);
        assertEquals("申请已提交，请付款！", ShadowToast.getTextOfLatestToast());
        // The server stores the address as province, city and area joined without separators.
        assertEquals("广东省广州市天河区", lastJob("address"));
    }

    /** 支付方式：行 0 微信、1 支付宝、2 余额 */
    private static void pay(IssuePartJobActivity a, int way) {
        ((ViewGroup) a.findViewById(R.id.issue_part_job_layout_payMethod)).getChildAt(way).performClick();
        // The method row must be chosen before this button, since `pay` clicks them in that order.
        a.findViewById(R.id.issue_part_job_layout_Selectorpay_ensure).performClick();
    }

    /**
     * Depth-first search from `v`: the first TextView (buttons included) whose text equals `text`
     * is clicked, and its `performClick` result is returned. The result is false when no view
     * matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** 首页扫一扫：扫描器读 xyj.camera.frame 里兼职的二维码，结果交回首页，首页签到并提示 */
    private void scan(MainActivity main, String code, String toast) throws Exception {
        // Each code gets its own image name from its hash. The property must be set before the
        // scan button is clicked.
        System.setProperty("xyj.camera.frame",
                server.uploaded(server.qrImage("scan" + code.hashCode(), code)).getPath());
        main.findViewById(R.id.home_Shaoyishao).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        // The scanner is built from the captured intent; during setup it sets its result.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // The scanner's result code and intent are handed back to the home activity as the reply
        // to its request.
        shadowOf(main).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Backend.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Pixels are read as ARGB ints and binarized with HybridBinarizer. MultiFormatReader then
     * decodes them, throwing a ZXing NotFoundException if no code is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** 最新一条兼职的字段（没有时为 null） */
    private String lastJob(String key) {
        // Reads under the same lock as `lastApplicant`, with the server object as the monitor.
        synchronized (server) {
            JsonArray jobs = server.data.getAsJsonArray("jobs");
            JsonObject job = jobs.get(jobs.size() - 1).getAsJsonObject();
            // Returns null when the newest job lacks `key`; otherwise the value is returned as a
            // string, e.g. "false" for the paid flag.
            return job.has(key) ? job.get(key).getAsString() : null;
        }
    }

    /** before 之后开的、还在跑的 Timer 线程 */
    private static long newTimers(Set<Thread> before) {
        // java.util.Timer names its threads "Timer-N" by default. Threads present in the snapshot
        // `before` are excluded.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).count();
    }

    private JsonObject lastApplicant(int jobId) {
        synchronized (server) {
            // The index is jobId − 1, so job 4 is element 3; the jobs array is assumed to be in id
            // order starting at 1.
            JsonArray applicants = server.data.getAsJsonArray("jobs").get(jobId - 1).getAsJsonObject().getAsJsonArray("applicants");
            // An empty applicants array gives null, which
            // `applyRefusedWithoutAgreementWhenFullAppliedOrLoggedOut` relies on.
            return applicants.size() == 0 ? null : applicants.get(applicants.size() - 1).getAsJsonObject();
        }
    }
}
