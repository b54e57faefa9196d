package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static server.HomeApi.item;
import static server.HomeApi.pick;
import static server.HomeApi.shop;
import static server.HomeApi.shops;
import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;

/** 见 StandInServer：大牌聚惠（type 2 的店）、周边乐（type 1 的店）、收藏、摇一摇、雷阵雨 */
class ShopApi {
    private final StandInServer s;
    private final Random random = new Random();

    ShopApi(StandInServer s) {
        this.s = s;
        // 大牌聚惠首页：大牌店的商品
        s.route("bigsHome.action", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : goods(2, null)) {
                list.add(json("itemId", item.get("itemId").getAsInt(), "salCount", item.get("salCount").getAsInt(),
                        "price", (int) item.get("lowestPrice").getAsDouble(), "description", item.get("description").getAsString()));
            }
            return obj("message", status(0, ""), "pageModel", page(list, q.getInt("pageNo", 1), 10));
        });
        // 店铺分类（大牌聚惠用 GET，周边乐用 POST）
        s.route("bigShopType.action", q -> {
            List<JsonElement> types = new ArrayList<>();
            s.data.getAsJsonArray("shopTypes").forEach(types::add);
            return obj("message", status(0, ""), "pageModel", page(types, q.getInt("pageNo", 1), 20));
        });
        // 某分类的大牌店；shopTypeId 不是数字（"全部分类"）时给出全部
        s.route("bigTypeSearch.action", q -> {
            int type = q.getInt("shopTypeId", -1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject shop : shops(s)) {
                if (shop.get("type").getAsInt() == 2 && (type == -1 || shop.get("shopTypeId").getAsInt() == type)) {
                    list.add(pick(shop, "shopCode", "name", "description"));
                }
            }
            return obj("message", status(0, ""), "pageModel", page(list, q.getInt("pageNo", 1), 10));
        });
        // 大牌店详情：它的商品
        s.route("shopDetail.action", q -> {
            JsonObject shop = byCode(q.get("shopCode"));
            if (shop == null) {
                return obj("message", status(1, "店铺不存在"));
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : goods(0, shop.get("shopId").getAsInt())) {
                list.add(pick(item, "itemId", "description", "salCount", "lowestPrice"));
            }
            return obj("message", status(0, ""), "pageModel", page(list, 1, 20));
        });
        // 大牌结算：bigsBuy 是 JSON {loginToken, payment, shopItemList:[{buyCount,itemId,shopId}]}，每件记一张未付款的商品订单
        s.route("buyBigItems.action", q -> {
            JsonObject buy = JsonParser.parseString(q.get("bigsBuy")).getAsJsonObject();
            StandInServer.Account a = null;
            for (StandInServer.Account one : s.accounts) {
                if (buy.get("loginToken").getAsString().equals(one.loginToken)) {
                    a = one;
                }
            }
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            double total = 0;
            List<String> orderNos = new ArrayList<>();
            for (JsonElement e : buy.getAsJsonArray("shopItemList")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = item(s, line.get("itemId").getAsInt());
                int count = line.get("buyCount").getAsInt();
                if (item == null || count < 1 || count > item.get("stock").getAsInt()) {
                    return obj("msg", status(1, "商品不存在或库存不足"));
                }
                double money = Math.round(item.get("lowestPrice").getAsDouble() * count * 100) / 100.0;
                String orderNo = "G" + System.currentTimeMillis() + s.nextId();
                s.orders.add(json("kind", "goods", "orderNo", orderNo, "userId", a.userId, "itemId", item.get("itemId").getAsInt(),
                        "count", count, "money", money, "state", 1, "postTime", System.currentTimeMillis()));
                orderNos.add(orderNo);
                total += money;
            }
            return obj("msg", status(0, ""), "str", s.aliOrder(String.join(",", orderNos), total, "大牌聚惠"));
        });
        // 周边乐：某分类的店，按离所传位置（posiX 经度、posiY 纬度）的远近
        s.route("nearShop.action", q -> {
            StandInServer.Account a = s.account(q);
            double lon = q.getDouble("posiX", 0), lat = q.getDouble("posiY", 0);
            int type = q.getInt("shopTypeId", -1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject shop : shops(s)) {
                if (shop.get("type").getAsInt() == 1 && shop.get("shopTypeId").getAsInt() == type) {
                    JsonObject view = pick(shop, "shopId", "name", "description", "shopThumb");
                    view.addProperty("isCollection", a != null && a.collections.contains(shop.get("shopId").getAsInt()) ? 1 : 0);
                    list.add(json("salCount", shop.get("salCount").getAsInt(),
                            "distance", Math.round(km(lat, lon, shop) * 10) / 10.0, "shop", view));
                }
            }
            list.sort((x, y) -> Double.compare(x.get("distance").getAsDouble(), y.get("distance").getAsDouble()));
            return obj("message", status(0, ""), "shopList", page(list, q.getInt("pageNo", 1), 10).get("recordList"));
        });
        // 周边乐店铺详情：要登录；商品的第一页
        s.route("nearShopDetail.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            JsonObject shop = shop(s, q.getInt("shopId", -1));
            if (shop == null) {
                return obj("message", status(1, "店铺不存在"));
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : goods(0, shop.get("shopId").getAsInt())) {
                list.add(pick(item, "itemUrl", "description", "salCount"));
            }
            return obj("message", status(0, ""), "shop", obj("name", shop.get("name").getAsString(),
                    "shopThumb", shop.get("shopThumb").getAsString(),
                    "isCollection", a.collections.contains(shop.get("shopId").getAsInt()) ? 1 : 0),
                    "pageModel", page(list, q.getInt("pageNo", 1), 10));
        });
        // 收藏店铺（我的收藏 myCollection.action 列出 account.collections）
        s.route("addShopCollect.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            JsonObject shop = shop(s, q.getInt("shopId", -1));
            if (shop == null) {
                return status(1, "店铺不存在");
            }
            return a.collections.add(shop.get("shopId").getAsInt()) ? status(0, "收藏成功") : status(1, "已经收藏过了");
        });
        // 摇一摇：剩余机会、中奖名单、摇一次
        s.route("myShakeCount.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            return obj("msg", status(0, ""), "chanCount", chances(a, "shopShakeChances", shake()));
        });
        s.route("sharkHome.action", q -> obj("message", status(0, ""),
                "pageModel", page(list(shake().getAsJsonArray("winners")), q.getInt("pageNo", 1), 10)));
        s.route("userShark.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            JsonObject shake = shake();
            int left = chances(a, "shopShakeChances", shake);
            if (left <= 0) {
                return obj("msg", status(2, "摇一摇机会用完了"));
            }
            a.extra.addProperty("shopShakeChances", left - 1);
            if (random.nextDouble() >= shake.get("winRate").getAsDouble()) {
                return obj("msg", status(1, "很遗憾，没有摇中"));
            }
            JsonArray prizes = shake.getAsJsonArray("prizes");
            JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
            JsonObject shop = shop(s, prize.get("shopId").getAsInt());
            long now = System.currentTimeMillis();
            shake.getAsJsonArray("winners").add(json("phoneNum", masked(a.phoneNum),
                    "address", shop.get("shopAddr").getAsString(), "postTime", now));
            return obj("msg", status(0, "恭喜中奖"), "shop", obj("name", shop.get("name").getAsString()),
                    "shark", obj("beginDate", String.valueOf(now),
                            "endDate", String.valueOf(now + shake.get("days").getAsLong() * 24 * 3600 * 1000)),
                    "items", prize.get("items"));
        });
        // 雷阵雨：抢到红包的记录、规则、抢红包、用积分买机会（type 1）
        s.route("thunderActive.action", q -> {
            if (s.account(q) == null) {
                return obj("message", status(5, "请先登录"));
            }
            return obj("message", status(0, ""), "pageModel", page(list(thunder().getAsJsonArray("records")), q.getInt("pageNo", 1), 10));
        });
        s.route("thunderRule.action", q -> status(0, thunder().get("rule").getAsString()));
        s.route("thunderGetRed.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            JsonObject thunder = thunder();
            int left = chances(a, "shopThunderChances", thunder);
            if (left <= 0) {
                return status(2, "没有抢红包的机会了");
            }
            a.extra.addProperty("shopThunderChances", left - 1);
            double money = (1 + random.nextInt((int) (thunder.get("maxMoney").getAsDouble() * 100))) / 100.0;
            long now = System.currentTimeMillis();
            a.redPackets.add(json("money", money, "getTime", String.valueOf(now)));
            thunder.getAsJsonArray("records").add(json("phoneNum", masked(a.phoneNum),
                    "postTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)), "money", money));
            return status(0, "抢到红包" + money + "元");
        });
        s.route("buyRedChange.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            if (q.getInt("type", 0) != 1) {
                return status(1, "暂不支持该购买方式");
            }
            String refused = s.payPoints(a, thunder().get("pointPrice").getAsInt());
            if (refused != null) {
                return status(1, refused);
            }
            int left = chances(a, "shopThunderChances", thunder()) + 1;
            a.extra.addProperty("shopThunderChances", left);
            return status(0, "购买成功，还有" + left + "次机会");
        });
    }

    /** 店铺类型为 shopType（0 为不限）或属于 shopId 的商品 */
    private List<JsonObject> goods(int shopType, Integer shopId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject shop = shop(s, item.get("shopId").getAsInt());
            if ((shopType == 0 || shop.get("type").getAsInt() == shopType)
                    && (shopId == null || shop.get("shopId").getAsInt() == shopId)) {
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject byCode(String shopCode) {
        for (JsonObject shop : shops(s)) {
            if (shop.get("shopCode").getAsString().equals(shopCode)) {
                return shop;
            }
        }
        return null;
    }

    private JsonObject shake() {
        return s.data.getAsJsonObject("shake");
    }

    private JsonObject thunder() {
        return s.data.getAsJsonObject("thunder");
    }

    /** 账户剩下的机会，没记过时是活动给的初始次数 */
    private static int chances(StandInServer.Account a, String key, JsonObject activity) {
        return a.extra.has(key) ? a.extra.get(key).getAsInt() : activity.get("chances").getAsInt();
    }

    /** 新的在前 */
    private static List<JsonElement> list(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(e -> list.add(0, e));
        return list;
    }

    private static String masked(String phoneNum) {
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
    }

    /** 两点间的球面距离（公里） */
    private static double km(double lat, double lon, JsonObject shop) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(shop.get("latitude").getAsDouble());
        double dLon = Math.toRadians(shop.get("longitude").getAsDouble() - lon);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon);
        return 6371 * Math.acos(Math.min(1, c));
    }
}
