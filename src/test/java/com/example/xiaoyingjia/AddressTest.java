/*
 * Robolectric tests that drive the address list screen, the address editor and the three-level
 * region picker against the server that Backend.fresh returns before each test. Screens are
 * chained by passing the Intent that shadowOf(...).getNextStartedActivity() recorded on one screen
 * into the next buildActivity call, so extras travel as the app set them. Most tests log in first
 * with Backend.login, which hands back the seeded account. Results are checked both on screen and
 * directly in that account's addresses list. pickFirstRegion is package-visible so other tests can
 * walk the picker too.
 */
package com.example.xiaoyingjia;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.IssuePartJobActivity;
import com.example.xiaoyingjia.activity.home_activity.integral.EnSureByIntergralBuyGoodsActivity;
import com.example.xiaoyingjia.activity.mine_activity.AdressManagerActivity;
import com.example.xiaoyingjia.activity.mine_activity.Adress.NewOrEditAdressActivity;
import com.example.xiaoyingjia.activity.mine_activity.Adress.SelectedAdressActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.example.xiaoyingjia.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 收货地址和选择省市区 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Kept so a test can read an account's stored addresses by phone number after the UI has
     * acted.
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
    public void listShowsTheAddressesWithTheDefaultMarked() {
        Backend.login("13800000001");
        // The seeded account starts with one address, so the list must settle at exactly one row;
        // the disabled selector icon is what this test treats as the default mark.
        View row = lastRow(Robolectric.buildActivity(AdressManagerActivity.class).setup().get(), 1);
        assertEquals("小印同学", text(row, R.id.adress_manager_listview_item_layout_username));
        assertEquals("13800000001", text(row, R.id.adress_manager_listview_item_layout_userphoneNumber));
        assertEquals("广东省广州市天河区五山路1号学生宿舍", text(row, R.id.adress_manager_listview_item_layout_adresscontent));
        assertFalse(row.findViewById(R.id.adress_manager_listView_item_layout_selector_icon).isEnabled());
    }

    @Test
    public void loggedOutTheListSendsToLogin() {
        AdressManagerActivity screen = Robolectric.buildActivity(AdressManagerActivity.class).setup().get();
        // No login happens in this test, so the list is expected to show the login toast and then
        // start LoginActivity.
        Backend.await(() -> "请先登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newDefaultAddressWithARegionFromThePicker() {
        StandInServer.Account account = Backend.login("13800000001");
        AdressManagerActivity list = Robolectric.buildActivity(AdressManagerActivity.class).setup().get();
        list.findViewById(R.id.activity_adress_manager_newadress).performClick();
        // Building the editor from the Intent the list started keeps the list's extras, which
        // decide the editor's title and mode.
        NewOrEditAdressActivity editor = Robolectric.buildActivity(NewOrEditAdressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("新建地址", text(editor.getWindow().getDecorView(), R.id.new_adress_ActivityTitle));
        type(editor, R.id.activity_new_or_edit_adress_acceptName, "王小明");
        type(editor, R.id.activity_new_or_edit_adress_acceptPhone, "13900000003");
        type(editor, R.id.new_adress_particular, "科技园1栋");
        editor.findViewById(R.id.activity_new_adress_setdefault).performClick();
        editor.findViewById(R.id.activity_new_adress_selector_location).performClick();

        // pickFirstRegion starts from the editor's own Intent and walks province, city and
        // district; the Intent the last level starts targets NewOrEditAdressActivity, built here
        // as a new instance that must still show the typed name.
        NewOrEditAdressActivity back = Robolectric.buildActivity(NewOrEditAdressActivity.class,
                pickFirstRegion(shadowOf(editor).getNextStartedActivity())).setup().get();
        assertEquals("王小明", ((TextView) back.findViewById(R.id.activity_new_or_edit_adress_acceptName)).getText().toString());
        assertEquals("天河区", text(back.getWindow().getDecorView(), R.id.activity_new_adress_selector_area_textView));
        back.findViewById(R.id.activity_new_or_edit_adress_SaveBtn).performClick();
        Backend.await(back::isFinishing);
        assertEquals("新建地址成功", ShadowToast.getTextOfLatestToast());

        // The new address is appended at index 1 and carries addrTag 1, while the seeded one at
        // index 0 changes to 2, so saving a second default demotes the first.
        JsonObject added = account.addresses.get(1);
        assertEquals("科技园1栋", added.get("addrDetails").getAsString());
        assertEquals(1, added.get("addrTag").getAsInt());
        assertEquals(2, account.addresses.get(0).get("addrTag").getAsInt());
        // Two rows now, and the last one, the new default, has its selector icon disabled.
        View row = lastRow(Robolectric.buildActivity(AdressManagerActivity.class).setup().get(), 2);
        assertFalse(row.findViewById(R.id.adress_manager_listView_item_layout_selector_icon).isEnabled());
    }

    @Test
    public void editThenDeleteAnAddress() {
        StandInServer.Account account = Backend.login("13800000001");
        ActivityController<AdressManagerActivity> controller = Robolectric.buildActivity(AdressManagerActivity.class).setup();
        AdressManagerActivity list = controller.get();
        lastRow(list, 1).findViewById(R.id.adress_manager_listview_item_layout_edit).performClick();
        NewOrEditAdressActivity editor = Robolectric.buildActivity(NewOrEditAdressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("修改地址", text(editor.getWindow().getDecorView(), R.id.new_adress_ActivityTitle));
        assertEquals("五山路1号学生宿舍", ((TextView) editor.findViewById(R.id.new_adress_particular)).getText().toString());
        type(editor, R.id.new_adress_particular, "五山路2号");
        editor.findViewById(R.id.activity_new_or_edit_adress_SaveBtn).performClick();
        Backend.await(editor::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("五山路2号", account.addresses.get(0).get("addrDetails").getAsString());
        // 回到列表时重拉一遍，新的适配器沿用同一个请求队列
        Backend.drain();
        // Volley thread count taken after a drain, so the equality check below holds only if
        // reloading on resume adds no threads.
        long threads = Backend.volleyThreads();
        // The pause then resume cycle is what triggers the reload, which is waited on through the
        // row text.
        controller.pause().resume();
        Backend.await(() -> text(lastRow(list, 1), R.id.adress_manager_listview_item_layout_adresscontent).endsWith("五山路2号"));
        Backend.drain();
        assertEquals(threads, Backend.volleyThreads());

        // 接连删掉三个地址，各删各的
        for (int addrId = 2; addrId <= 3; addrId++) {
            // Two deep copies of address 0 with ids 2 and 3 and addrTag 2 give three rows whose
            // content differs only by id.
            JsonObject more = account.addresses.get(0).deepCopy();
            more.addProperty("addrId", addrId);
            more.addProperty("addrTag", 2);
            account.addresses.add(more);
        }
        AdressManagerActivity again = Robolectric.buildActivity(AdressManagerActivity.class).setup().get();
        View last = lastRow(again, 3);
        ListView rows = (ListView) again.findViewById(R.id.activity_adress_manager_listView);
        // Rows 0 and 1 are built as separate views from the adapter, so each delete button keeps
        // its own position; they are clicked last, middle, then first.
        View first = rows.getAdapter().getView(0, null, rows);
        View second = rows.getAdapter().getView(1, null, rows);
        last.findViewById(R.id.adress_manager_listview_item_layout_delete).performClick();
        second.findViewById(R.id.adress_manager_listview_item_layout_delete).performClick();
        first.findViewById(R.id.adress_manager_listview_item_layout_delete).performClick();
        // Passes only once all three deletes have reached the server and the account's list is
        // empty.
        Backend.await(account.addresses::isEmpty);
    }

    @Test
    public void editorShowsTheNameAndPhoneItWasOpenedWith() {
        // No login here: the editor fills name and phone only from the extras it was started with.
        NewOrEditAdressActivity editor = Robolectric.buildActivity(NewOrEditAdressActivity.class, new Intent()
                .putExtra("type", "edit").putExtra("name", "王小明").putExtra("userphoneNumber", "13900000003")).setup().get();
        assertEquals("王小明", ((TextView) editor.findViewById(R.id.activity_new_or_edit_adress_acceptName)).getText().toString());
        assertEquals("13900000003", ((TextView) editor.findViewById(R.id.activity_new_or_edit_adress_acceptPhone)).getText().toString());
    }

    @Test
    public void theEditorRefusesEmptyFields() {
        Backend.login("13800000001");
        // Only the name is typed in a new-address editor, so the save is refused with a toast and
        // the server still holds the one seeded address.
        NewOrEditAdressActivity editor = Robolectric.buildActivity(NewOrEditAdressActivity.class,
                new Intent().putExtra("type", "new")).setup().get();
        type(editor, R.id.activity_new_or_edit_adress_acceptName, "王小明");
        editor.findViewById(R.id.activity_new_or_edit_adress_SaveBtn).performClick();
        assertEquals("提交失败，请完整填写信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.byPhone("13800000001").addresses.size());
    }

    @Test
    public void pickerHandsTheAreaToTheJobScreen() {
        // With type issuePartJob the picker's last level starts IssuePartJobActivity instead of
        // the editor, and the Intent is delivered via newIntent to a screen that is already
        // running.
        Intent job = pickFirstRegion(new Intent().putExtra("type", "issuePartJob"));
        assertEquals(IssuePartJobActivity.class.getName(), job.getComponent().getClassName());
        IssuePartJobActivity screen = Robolectric.buildActivity(IssuePartJobActivity.class).setup().newIntent(job).get();
        // The area field joins province, city and district into one string.
        assertEquals("广东省广州市天河区",
                ((TextView) screen.findViewById(R.id.activity_issue_part_job_PartAdress)).getText().toString());
    }

    @Test
    public void pickAnAddressForAPointsOrder() {
        Backend.login("13800000001");
        // The class extra names the caller and itemId must pass through untouched, so clicking a
        // row finishes the list and starts the points order screen with "3".
        Intent start = new Intent().putExtra("class", "EnSureByIntergralBuyGoodsActivity").putExtra("itemId", "3");
        AdressManagerActivity screen = Robolectric.buildActivity(AdressManagerActivity.class, start).setup().get();
        // Called only to wait until the one row has loaded before clicking position 0.
        lastRow(screen, 1);
        ((ListView) screen.findViewById(R.id.activity_adress_manager_listView)).performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        Intent chosen = shadowOf(screen).getNextStartedActivity();
        assertEquals(EnSureByIntergralBuyGoodsActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("广东省广州市天河区", chosen.getExtras().getString("addr"));
        assertEquals("五山路1号学生宿舍", chosen.getExtras().getString("addrDetails"));
        assertEquals("3", chosen.getExtras().getString("itemId"));
    }

    /** 省、市、区各一屏，每屏点第一行；返回最后一屏启动的 Intent */
    static Intent pickFirstRegion(Intent picker) {
        // One pass per level: province, city, district, always taking the first row.
        for (int level = 0; level < 3; level++) {
            SelectedAdressActivity screen = Robolectric.buildActivity(SelectedAdressActivity.class, picker).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.activity_selected_adress_listView);
            // The list is filled asynchronously, so the click waits until an adapter is set.
            Backend.await(() -> list.getAdapter() != null);
            list.performItemClick(null, 0, 0);
            assertTrue(screen.isFinishing());
            // Each level's started Intent becomes the next level's start Intent; after the third
            // it is the result.
            picker = shadowOf(screen).getNextStartedActivity();
        }
        return picker;
    }

    /** 等列表有 count 行，返回最后一行 */
    private static View lastRow(AdressManagerActivity screen, int count) {
        ListView list = (ListView) screen.findViewById(R.id.activity_adress_manager_listView);
        // Checking the exact count, not just the adapter, makes callers wait until a reload has
        // really produced count rows; with count 3 the view at index 2 is returned.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list.getAdapter().getView(count - 1, null, list);
    }

    private static String text(View root, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
