package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;

/** 见 StandInServer：首页、搜索、商品详情与购买、优惠券详情 */
class HomeApi {
    private final StandInServer s;

    HomeApi(StandInServer s) {
        this.s = s;
        // 首页：定位城市的众筹（猜你喜欢）、推荐商家和快讯
        s.route("home.action", q -> {
            String city = q.get("city");
            List<JsonObject> cfs = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("crowdfundings")) {
                JsonObject cf = e.getAsJsonObject();
                if (cf.get("city").getAsString().equals(city) && cf.get("state").getAsInt() == 1) {
                    cfs.add(pick(cf, "cfId", "title", "price", "img"));
                }
            }
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : shops(s)) {
                if (shop.get("city").getAsString().equals(city)) {
                    shops.add(pick(shop, "shopId", "name", "description", "shopThumb", "type"));
                }
            }
            return obj("message", status(0, ""), "cfs", cfs, "shopList", shops, "newsList", s.data.get("news"));
        });
        // 按店名或介绍搜索商家，空词给出全部
        s.route("homeSearch.action", q -> {
            String name = q.get("name") == null ? "" : q.get("name").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject shop : shops(s)) {
                if (shop.get("name").getAsString().contains(name) || shop.get("description").getAsString().contains(name)) {
                    found.add(pick(shop, "shopId", "name", "description"));
                }
            }
            return obj("message", status(0, ""), "shopList", found);
        });
        // 商品详情：商品、所在店铺和一页评价
        s.route("itemDetail.action", q -> {
            JsonObject item = item(s, q.getInt("itemId", -1));
            if (item == null) {
                return obj("msg", status(1, "商品不存在"));
            }
            JsonObject shop = shop(s, item.get("shopId").getAsInt());
            List<JsonElement> comments = new ArrayList<>();
            item.getAsJsonArray("comments").forEach(comments::add);
            return obj("msg", status(0, ""),
                    "item", pick(item, "itemId", "shopId", "name", "description", "lowestPrice", "price", "stock", "salCount"),
                    "shop", pick(shop, "name", "description", "shopAddr"),
                    "pageModel", page(comments, q.getInt("pageNo", 1), 10));
        });
        // 优惠券详情：在各账户的优惠券里按 couponId 找，二维码内容是券号
        s.route("couponDetail.action", q -> {
            int couponId = q.getInt("couponId", -1);
            for (StandInServer.Account a : s.accounts) {
                for (JsonObject record : a.coupons) {
                    JsonObject c = record.getAsJsonObject("coupon");
                    if (c.get("couponId").getAsInt() == couponId) {
                        JsonObject shop = shop(s, record.get("shopId").getAsInt());
                        return obj("msg", status(0, ""), "shopName", record.get("shopName").getAsString(),
                                "description", shop == null ? "" : shop.get("description").getAsString(),
                                "coupon", obj("couponNum", c.get("couponNum").getAsString(), "money", c.get("money").getAsInt(),
                                        "mark", c.get("mark").getAsString(),
                                        "qrCodePath", s.qrImage("coupon" + couponId, c.get("couponNum").getAsString()),
                                        "phone", c.get("phone").getAsString(), "addr", c.get("addr").getAsString()));
                    }
                }
            }
            return obj("msg", status(1, "优惠券不存在"));
        });
        // 商品购买（PayTool、确认订单）：loginToken、itemId、count。微信、支付宝先记下未付款的订单
        s.route("wxpay_orderStr.action", q -> {
            // Real WeChat Pay and Alipay report a completed payment to the merchant's server
            // afterwards. This stub has no route for that report, so an order made here stays at
            // state 1, and its stock and salCount never change.
            Object order = order(q, 1);
            if (order instanceof Map) {
                return order;
            }
            return obj("msg", status(0, ""), "payMap", s.wxPayMap(((JsonObject) order).get("orderNo").getAsString()));
        });
        s.route("alipay_orderStr.action", q -> {
            Object order = order(q, 1);
            if (order instanceof Map) {
                return order;
            }
            JsonObject o = (JsonObject) order;
            return obj("msg", status(0, ""), "str", s.aliOrder(o.get("orderNo").getAsString(), o.get("money").getAsDouble(),
                    item(s, o.get("itemId").getAsInt()).get("name").getAsString()));
        });
        // 余额支付：扣款成功才成单（待使用），库存减、销量加；应答是平的 returnCode、msg（PayTool 读 PublicReturnCodeBean）
        s.route("cashpay_orderStr.action", q -> {
            Object order = order(q, 2);
            return order instanceof Map ? ((Map<?, ?>) order).get("msg") : status(0, "支付成功");
        });
    }

    /** 建商品订单；不成时返回 {"msg":…} 应答 */
    private Object order(StandInServer.Request q, int state) {
        StandInServer.Account a = s.account(q);
        if (a == null) {
            return obj("msg", status(5, "请先登录"));
        }
        JsonObject item = item(s, q.getInt("itemId", -1));
        int count = q.getInt("count", 0);
        if (item == null) {
            return obj("msg", status(1, "商品不存在"));
        }
        if (count < 1 || count > item.get("stock").getAsInt()) {
            return obj("msg", status(1, "库存不足"));
        }
        double money = Math.round(item.get("lowestPrice").getAsDouble() * count * 100) / 100.0;
        if (state == 2) {
            String refused = s.payCash(a, money);
            if (refused != null) {
                return obj("msg", status(1, refused));
            }
            item.addProperty("stock", item.get("stock").getAsInt() - count);
            item.addProperty("salCount", item.get("salCount").getAsInt() + count);
        }
        JsonObject order = json("kind", "goods", "orderNo", "G" + System.currentTimeMillis() + s.nextId(), "userId", a.userId,
                "itemId", item.get("itemId").getAsInt(), "count", count, "money", money, "state", state,
                "postTime", System.currentTimeMillis());
        s.orders.add(order);
        return order;
    }

    static List<JsonObject> shops(StandInServer s) {
        List<JsonObject> list = new ArrayList<>();
        s.data.getAsJsonArray("shops").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static JsonObject shop(StandInServer s, int shopId) {
        for (JsonObject shop : shops(s)) {
            if (shop.get("shopId").getAsInt() == shopId) {
                return shop;
            }
        }
        return null;
    }

    static JsonObject item(StandInServer s, int itemId) {
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("itemId").getAsInt() == itemId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 只取记录里的这些键 */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            to.add(key, from.get(key));
        }
        return to;
    }
}
