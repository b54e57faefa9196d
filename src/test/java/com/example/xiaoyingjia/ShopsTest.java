/*
 * Robolectric tests open the home-page shop screens directly and check their lists, panels and
 * login gates against a server that setUp takes from Backend.fresh(). Expected counts are computed
 * from server.data with shops() and goods(), so the tests follow whatever shops, goods and
 * categories that data holds; some tests change server.data or the signed-in account before they
 * act. Replies come back asynchronously, so each step waits with Backend.await and lets the main
 * looper run with settle() before reading rows. Several tests record Backend.volleyThreads() and
 * check it again later, so that refreshes, resumes and category changes leave no extra
 * request-queue threads behind.
 */
package com.example.xiaoyingjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaoyingjia.activity.GoodsActivity;
import com.example.xiaoyingjia.activity.home_activity.BigBrandFvorable.BigBrandFvorableSearchActivity;
import com.example.xiaoyingjia.activity.home_activity.BigBrandFvorable.ShopBigBrandImformationActivity;
import com.example.xiaoyingjia.activity.home_activity.HomeBigBrandFvorableActivity;
import com.example.xiaoyingjia.activity.home_activity.NearByPlayActivity;
import com.example.xiaoyingjia.activity.home_activity.RobFeedActivity;
import com.example.xiaoyingjia.activity.home_activity.ShopNearByPlayParticularsActivity;
import com.example.xiaoyingjia.activity.home_activity.ThunderShowerActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Big-brand deals, nearby shops, shake to win and thunder-shower red packets. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
    /**
     * Set again before each test; its data object is both what the screens receive and what
     * expected counts are computed from.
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

    @SuppressWarnings("unchecked")
    private static <T extends View> T v(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    private static void settle(long millis) {
        // Moves the main looper's clock forward by millis and runs the tasks due in that time,
        // such as posted layout passes and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View row, int id) {
        // Assumes id names a TextView inside row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Shops of a type (1 nearby, 2 big brand), of one category or of all (category 0). */
    private int shops(int type, int category) {
        // A shop counts when its type matches and either category is 0 or its shopTypeId equals
        // category; for example, shops(2, 0) is every brand shop and shops(1, 2) is the nearby
        // shops with type id 2.
        int count = 0;
        for (JsonElement e : server.data.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (shop.get("type").getAsInt() == type && (category == 0 || shop.get("shopTypeId").getAsInt() == category)) {
                count++;
            }
        }
        return count;
    }

    /** Goods of the shops of a type (shopId 0), or of one shop. */
    private int goods(int type, int shopId) {
        // Each good is checked against every shop whose shopId equals the good's owner; with
        // shopId 0 the good counts if that shop has the given type, otherwise it counts if the
        // owner is shopId, and type is then ignored. A shopId that appears twice in the shop list
        // would count a good twice.
        int count = 0;
        for (JsonElement e : server.data.getAsJsonArray("goods")) {
            int owner = e.getAsJsonObject().get("shopId").getAsInt();
            for (JsonElement s : server.data.getAsJsonArray("shops")) {
                JsonObject shop = s.getAsJsonObject();
                if (shop.get("shopId").getAsInt() == owner && (shopId == 0 ? shop.get("type").getAsInt() == type : owner == shopId)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The brand grid holds one more item than there are brand goods, so the first good is at
     * adapter position 1.
     */
    @Test
    public void bigBrandGridShowsTheBrandGoods() {
        HomeBigBrandFvorableActivity deals = Robolectric.buildActivity(HomeBigBrandFvorableActivity.class).setup().get();
        RecyclerView grid = v(deals, R.id.activity_home_big_brand_fvorable_recyclerView);
        Backend.await(() -> grid.getAdapter() != null);
        // settle lets the RecyclerView lay out, so findViewHolderForAdapterPosition returns a
        // holder.
        settle(100);
        assertEquals(1 + goods(2, 0), grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("潮流服饰的招牌商品1", text(first, R.id.home_big_brand_fvorable_main_recyclerview_item_Intro));
        assertEquals("20", text(first, R.id.home_big_brand_fvorable_main_recyclerview_item_integer));
        assertEquals("已售45件", text(first, R.id.home_big_brand_fvorable_main_recyclerview_item_Sold_count));
        v(deals, R.id.activity_home_big_brand_fvorable_search).performClick();
        assertEquals(BigBrandFvorableSearchActivity.class.getName(),
                shadowOf(deals).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks the all-shops list and the category list, then switches category twice.
     */
    @Test
    public void brandShopsByCategory() {
        BigBrandFvorableSearchActivity search = Robolectric.buildActivity(BigBrandFvorableSearchActivity.class).setup().get();
        ListView all = v(search, R.id.activity_big_brand_fvorable_search_Right_Layout_fragment_listView);
        ListView left = v(search, R.id.activity_big_brand_fvorable_search_Leftclassify_listView);
        Backend.await(() -> all.getAdapter() != null && left.getAdapter() != null);
        assertEquals(shops(2, 0), all.getAdapter().getCount());
        assertEquals(server.data.getAsJsonArray("shopTypes").size(), left.getAdapter().getCount());
        settle(100);

        // 换分类时旧的右侧页连同它的请求队列一起退场
        long threads = Backend.volleyThreads();
        // performItemClick takes the row view, the position and the id; row 2 is picked first and
        // row 4 second, each followed by a settle so the fragment swap runs.
        left.performItemClick(left.getChildAt(2), 2, 2);
        settle(100);
        left.performItemClick(left.getChildAt(4), 4, 4);
        settle(100);
        // Waits until the thread count is back at or below the baseline taken before the two
        // switches.
        Backend.await(() -> Backend.volleyThreads() <= threads);
        ListView clothes = v(search, R.id.activity_big_brand_fvorable_search_Right_Layout_fragment_listView);
        // The list is looked up again: after the swap it is a new ListView, so it must differ from
        // the first list and have its adapter.
        Backend.await(() -> clothes != all && clothes.getAdapter() != null);
        // After row 4, the list holds the brand shops with shopTypeId 5, strictly fewer than all
        // brand shops, so the filter does narrow the list.
        assertEquals(shops(2, 5), clothes.getAdapter().getCount());
        assertTrue(shops(2, 5) < shops(2, 0));
        settle(100);
        assertEquals("潮流服饰", text(clothes.getChildAt(0), R.id.activity_big_brand_fvorable_search_title));
        clothes.performItemClick(clothes.getChildAt(0), 0, 0);
        Intent shop = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopBigBrandImformationActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen is opened by shopCode; BB001 belongs to the first shop in this category.
        assertEquals("BB001", shop.getStringExtra("shopCode"));
    }

    /**
     * Signed in, the test opens shop BB001 by shopCode and goes through its goods list, size
     * panel, cart and pay button.
     */
    @Test
    public void brandShopListsGoodsPanelsPayAndOpensTheGoods() {
        Backend.login("13800000001");
        ShopBigBrandImformationActivity shop = Robolectric.buildActivity(ShopBigBrandImformationActivity.class,
                new Intent().putExtra("shopCode", "BB001")).setup().get();
        ListView goods = v(shop, R.id.shop_imformation_listView);
        Backend.await(() -> goods.getAdapter() != null);
        settle(100);
        // The list has one row more than shop 5's goods, and row 1 is the first good; goods(0, 5)
        // ignores its type argument because a shopId is given.
        assertEquals(1 + goods(0, 5), goods.getAdapter().getCount());
        View row = goods.getChildAt(1);
        assertEquals("潮流服饰的招牌商品1", text(row, R.id.shop_imformation_listView_item_goodsDetail));

        // The add image on a goods row opens the colour-and-size panel, and its close button hides
        // the panel again.
        row.findViewById(R.id.shop_imformation_listView_item_addImage).performClick();
        assertEquals(View.VISIBLE, v(shop, R.id.activity_shop_big_brand_imformation_selector_ColorAndSize).getVisibility());
        v(shop, R.id.activity_shop_big_brand_imformation_selector_ColorAndSize_Close).performClick();
        assertEquals(View.GONE, v(shop, R.id.activity_shop_big_brand_imformation_selector_ColorAndSize).getVisibility());
        v(shop, R.id.activity_shop_big_brand_imformation_shoppiing_cart).performClick();
        assertEquals(View.VISIBLE, v(shop, R.id.activity_shop_big_brand_imformation_shopping_car_layout).getVisibility());
        View toPay = v(shop, R.id.activity_shop_big_brand_imformation_shopping_popup_toPay);
        toPay.performClick();
        assertFalse(toPay.isEnabled());    // 回答之前不能再点
        // Waits for both the reply, shown by the button being enabled again, and the server
        // holding 2 orders; the first order has count 10 and state 1.
        Backend.await(() -> server.orders.size() == 2 && toPay.isEnabled());
        assertEquals(10, server.orders.get(0).get("count").getAsInt());
        assertEquals(1, server.orders.get(0).get("state").getAsInt());

        // Clicking the goods row starts GoodsActivity with the good's itemId as a string.
        goods.performItemClick(row, 1, 1);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("itemId"));
    }

    /**
     * Without a login, the shop screen toasts 请先登录 and starts LoginActivity during setup.
     */
    @Test
    public void brandShopLoggedOutAsksForLogin() {
        ShopBigBrandImformationActivity shop = Robolectric.buildActivity(ShopBigBrandImformationActivity.class,
                new Intent().putExtra("shopCode", "BB001")).setup().get();
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The nearby list opens on category 1 and shows each shop's name, its distance in km and a
     * selected collect icon for the first shop.
     */
    @Test
    public void nearbyShopsByTypeWithNameDistanceAndCollectedMark() {
        Backend.login("13800000001");
        NearByPlayActivity near = Robolectric.buildActivity(NearByPlayActivity.class).setup().get();
        RecyclerView grid = v(near, R.id.near_by_play_recyclerView);
        Backend.await(() -> grid.getAdapter() != null);
        settle(100);
        assertEquals(shops(1, 1), grid.getAdapter().getItemCount());
        View printShop = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("校园打印店", text(printShop, R.id.near_by_play_shop_item_shopName));
        assertTrue(text(printShop, R.id.near_by_play_shop_item_shopDistance).endsWith("km"));
        assertTrue(printShop.findViewById(R.id.near_by_play_shop_item_collect_icon).isSelected());
        // The baseline is taken once the grid has loaded; the category change below must not add
        // queue threads.
        long threads = Backend.volleyThreads();

        // 服务器只给出三个分类时也照样列出
        while (server.data.getAsJsonArray("shopTypes").size() > 3) {
            // Removing index 3 until three are left trims the category list from its end.
            server.data.getAsJsonArray("shopTypes").remove(3);
        }
        v(near, R.id.near_by_play_type).performClick();
        ViewGroup types = v(near, R.id.near_by_play_shop_type_FlowLayout);
        // The type panel builds one child for each category the server now returns.
        Backend.await(() -> types.getChildCount() == server.data.getAsJsonArray("shopTypes").size());
        ((ViewGroup) types.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(View.GONE, v(near, R.id.near_by_play_shop_type_Layout).getVisibility());
        // Child 0 of flow child 1 picks the second category, and the grid then holds the nearby
        // shops with shopTypeId 2.
        Backend.await(() -> grid.getAdapter().getItemCount() == shops(1, 2));
        settle(100);
        // 按离所传位置（合肥）由近到远：武汉的店在前
        View nearest = grid.findViewHolderForAdapterPosition(0).itemView;
        View farther = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("咖啡时光", text(nearest, R.id.near_by_play_shop_item_shopName));
        // Distances are compared as numbers after km is removed, so the first row must be strictly
        // nearer than the second.
        assertTrue(Double.parseDouble(text(nearest, R.id.near_by_play_shop_item_shopDistance).replace("km", ""))
                < Double.parseDouble(text(farther, R.id.near_by_play_shop_item_shopDistance).replace("km", "")));
        assertFalse(nearest.findViewById(R.id.near_by_play_shop_item_collect_icon).isSelected());
        assertEquals(threads, Backend.volleyThreads());    // 每行的图片共用一个请求队列
    }

    /**
     * A guest sees the login prompt; after login, a new screen loads the shop, keeps its queue
     * through pause and resume, and toggles collect and share.
     */
    @Test
    public void nearbyShopAsksForLoginThenCollectsAndShares() {
        ShopNearByPlayParticularsActivity guest = Robolectric.buildActivity(ShopNearByPlayParticularsActivity.class,
                new Intent().putExtra("shopId", "2")).setup().get();
        Backend.await(() -> v(guest, R.id.shop_near_by_play_particulars_toLogin).getVisibility() == View.VISIBLE);

        StandInServer.Account account = Backend.login("13800000001");
        org.robolectric.android.controller.ActivityController<ShopNearByPlayParticularsActivity> controller =
                Robolectric.buildActivity(ShopNearByPlayParticularsActivity.class, new Intent().putExtra("shopId", "2")).setup();
        ShopNearByPlayParticularsActivity shop = controller.get();
        TextView name = v(shop, R.id.activity_shop_near_by_play_particulars_shopName);
        Backend.await(() -> name.getText().length() > 0);
        Backend.drain();
        long threads = Backend.volleyThreads();
        controller.pause().resume();
        Backend.drain();
        assertEquals(threads, Backend.volleyThreads());    // 回到页面时沿用原来的请求队列
        assertEquals("奶茶小站", name.getText().toString());
        View collect = v(shop, R.id.activity_shop_near_by_play_particulars_Collect);
        assertFalse(collect.isSelected());
        collect.performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collect.isSelected());
        // Collecting adds shop id 2 to the account's collections and collecting again removes it,
        // with the icon's selected state following each change.
        assertTrue(account.collections.contains(2));
        collect.performClick();
        Backend.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(collect.isSelected());
        assertFalse(account.collections.contains(2));

        v(shop, R.id.activity_shop_near_by_play_particulars_share).performClick();
        assertEquals(View.VISIBLE, v(shop, R.id.activity_shop_near_by_play_particulars_share_layout).getVisibility());
    }

    /** Two accelerometer readings far apart: one shake, then the hand's animation and the draw. */
    private static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // The first reading is at rest, with only gravity on z; the second adds 20 on x, a jump
        // large enough to count as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        // Thread.sleep lets real time pass between the readings, because the looper clock does not
        // cover it; settle then runs the looper work left by the first reading.
        Thread.sleep(80);
        settle(100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 0, 9.8f}).build());
        // 30 steps of 100 ms give the looper 3 seconds for the animation and the draw request.
        for (int i = 0; i < 30; i++) {
            settle(100);
        }
    }

    /**
     * Three shakes: a forced win, a forced loss, then one with no chances left; the page refreshes
     * between them.
     */
    @Test
    public void shakeWinsLosesAndRunsOutOfChances() throws Exception {
        StandInServer.Account account = Backend.login("13800000001");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow manager before the activity is built, so it
        // already exists when the activity looks for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        RobFeedActivity rob = Robolectric.buildActivity(RobFeedActivity.class).setup().get();
        ListView winners = v(rob, R.id.rob_feed_listview);
        // The screen starts by showing 3 chances.
        Backend.await(() -> winners.getAdapter() != null && "3".equals(((TextView) v(rob, R.id.rob_feed_chance)).getText().toString()));
        settle(100);
        assertEquals(server.data.getAsJsonObject("shake").getAsJsonArray("winners").size(), winners.getAdapter().getCount());
        // Winner rows show phone numbers masked to their first 3 and last 4 digits.
        assertEquals("137****0003", text(winners.getChildAt(0), R.id.rob_feed_listView_item_layout_phoneNum));
        assertEquals("广州市天河区五山路3号", text(winners.getChildAt(0), R.id.rob_feed_listView_item_layout_adress));
        long threads = Backend.volleyThreads();

        // winRate is set to 1 for this shake and to 0 for the next, and the test expects a win and
        // then a loss.
        server.data.getAsJsonObject("shake").addProperty("winRate", 1);
        shake(sensors, accelerometer);
        Backend.await(() -> v(rob, R.id.activity_try_play_win_chance).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) v(rob, R.id.rob_feed_win_shopName)).getText().length() > 0);
        assertTrue(((TextView) v(rob, R.id.rob_feed_canUser_time)).getText().toString().startsWith("有效期："));
        assertTrue(((ListView) v(rob, R.id.rob_feed_win_goods_content_listView)).getAdapter().getCount() > 0);
        // A win uses one chance, leaving 2, and puts this account's number, 13800000001 masked as
        // 138****0001, at the top of the winners.
        Backend.await(() -> "2".equals(((TextView) v(rob, R.id.rob_feed_chance)).getText().toString()));
        Backend.await(() -> winners.getChildCount() > 0
                && "138****0001".equals(text(winners.getChildAt(0), R.id.rob_feed_listView_item_layout_phoneNum)));

        server.data.getAsJsonObject("shake").addProperty("winRate", 0);
        shake(sensors, accelerometer);
        Backend.await(() -> v(rob, R.id.activity_try_play_lose_chace).getVisibility() == View.VISIBLE);
        // i_know closes the loss panel, so the next shake can show it again.
        v(rob, R.id.rob_feed_i_know).performClick();

        // With zero chances on the account, the next shake ends on the loss panel with the
        // out-of-chances tip.
        account.extra.addProperty("shopShakeChances", 0);
        shake(sensors, accelerometer);
        Backend.await(() -> v(rob, R.id.activity_try_play_lose_chace).getVisibility() == View.VISIBLE);
        assertEquals("我被掏空了，让我充点气先", ((TextView) v(rob, R.id.activity_try_play_lose_chace_tip)).getText().toString());
        // The baseline came from before the first shake, so none of the three refreshes may add
        // threads.
        assertEquals(threads, Backend.volleyThreads());    // 每次抽完刷新页面，用的还是原来的请求队列
    }

    /**
     * Checks the records list, one successful grab, a refused second grab, buying a chance with
     * points, and the rules.
     */
    @Test
    public void thunderShowerRecordsRedPacketsChancesAndRules() {
        StandInServer.Account account = Backend.login("13800000001");
        // Red-packet count before the grab; a win must add exactly one.
        int packets = account.redPackets.size();
        ThunderShowerActivity thunder = Robolectric.buildActivity(ThunderShowerActivity.class).setup().get();
        ListView records = v(thunder, R.id.activity_thunder_shower_listView);
        Backend.await(() -> records.getAdapter() != null);
        assertEquals(server.data.getAsJsonObject("thunder").getAsJsonArray("records").size(), records.getAdapter().getCount());

        View winning = v(thunder, R.id.activity_thunder_shower_winning_layout);
        v(thunder, R.id.activity_thunder_shower_rob_money).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("抢到红包"));
        assertEquals(View.VISIBLE, winning.getVisibility());
        assertEquals(packets + 1, account.redPackets.size());
        v(thunder, R.id.activity_thunder_shower_winning_layout_close).performClick();
        // A second grab after the win panel is closed is refused because no chances are left, and
        // the win panel stays hidden.
        v(thunder, R.id.activity_thunder_shower_rob_money).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有抢红包的机会了"));
        assertEquals(View.GONE, winning.getVisibility());

        v(thunder, R.id.activity_thunder_shower_my_winningInformation).performClick();
        assertEquals(View.VISIBLE, v(thunder, R.id.activity_thunder_shower_buychance).getVisibility());
        v(thunder, R.id.activity_thunder_shower_integral_layout).performClick();
        v(thunder, R.id.activity_thunder_shower_integral_layout).performClick();    // 已选中，不再买
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("购买成功"));
        Backend.drain();
        // 1900 points is the total after exactly one purchase; a second purchase would lower it
        // further.
        assertEquals(1900, account.point);

        // The rules button shows the nowinning panel and toasts the rule text from server.data.
        v(thunder, R.id.activity_thunder_shower_activity_rule).performClick();
        assertEquals(View.VISIBLE, v(thunder, R.id.activity_thunder_shower_nowinning).getVisibility());
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .contains(server.data.getAsJsonObject("thunder").get("rule").getAsString()));
    }

    /**
     * The screen redirects to login during setup but stays open, so after signing in the same
     * screen can grab a packet.
     */
    @Test
    public void thunderShowerLoggedOutAsksForLogin() {
        ThunderShowerActivity thunder = Robolectric.buildActivity(ThunderShowerActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertEquals(LoginActivity.class.getName(), shadowOf(thunder).getNextStartedActivity().getComponent().getClassName());
        // 登录回来后抢红包，带的是新的登录口令
        StandInServer.Account account = Backend.login("13800000001");
        int packets = account.redPackets.size();
        v(thunder, R.id.activity_thunder_shower_rob_money).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("抢到红包"));
        assertEquals(packets + 1, account.redPackets.size());
    }
}
