package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;


/** 见 StandInServer：积分的买卖（data.json 的 pointSales）与积分商城（pointGoods、积分订单） */
class PointsApi {

    private static final int PAGE_SIZE = 6;

    private final StandInServer s;
    /** pointItemBuy 生成、还没提交的订单，orderNo → 订单 */
    private final Map<String, JsonObject> pending = new HashMap<>();

    PointsApi(StandInServer s) {
        this.s = s;
        // 购买积分：出售中的积分，分页；超过最后一页时 recordList 为 null
        s.route("showScores.action", q -> {
            if (s.account(q) == null) {
                return obj("message", status(5, "请先登录"));
            }
            List<JsonObject> onSale = new ArrayList<>();
            for (JsonObject sale : rows("pointSales")) {
                if (sale.get("state").getAsInt() == 1) {
                    onSale.add(sale);
                }
            }
            return obj("message", status(0, ""), "pageModel", pageOrNull(onSale, q.getInt("pageNo", 1)));
        });
        s.route("cashpayScore.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            JsonObject sale = sale(q);
            if (sale == null) {
                return status(1, "该积分已售出");
            }
            String refused = s.payCash(a, sale.get("rmb").getAsDouble());
            if (refused != null) {
                return status(1, refused);
            }
            a.point += sale.get("scoreCount").getAsInt();
            sale.addProperty("state", 2);
            StandInServer.Account seller = byId(sale.get("userId").getAsInt());
            if (seller != null) {
                double realRmb = sale.get("realRmb").getAsDouble();
                seller.balance = Math.round((seller.balance + realRmb) * 100) / 100.0;
                seller.records.add(json("money", realRmb, "postTime", System.currentTimeMillis()));
            }
            return status(0, "购买成功");
        });
        s.route("wxpayScore.action", q -> {
            if (s.account(q) == null) {
                return obj("msg", status(5, "请先登录"));
            }
            if (sale(q) == null) {
                return obj("msg", status(1, "该积分已售出"));
            }
            return obj("msg", status(0, ""), "payMap", s.wxPayMap("S" + s.nextId()));
        });
        s.route("alipayScore.action", q -> {
            JsonObject sale = sale(q);
            if (s.account(q) == null || sale == null) {
                return obj("str", "");
            }
            return obj("str", s.aliOrder("S" + s.nextId(), sale.get("rmb").getAsDouble(), "购买积分"));
        });

        // 出售积分：现有积分、自己挂出的积分、挂出新的一笔（积分先扣下）
        s.route("addScoreSalUI.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            return obj("msg", status(0, ""), "point", a.point);
        });
        s.route("salScoreList.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject sale : rows("pointSales")) {
                if (sale.get("userId").getAsInt() == a.userId) {
                    mine.add(0, sale);
                }
            }
            return obj("msg", status(0, ""), "pageModel", pageOrNull(mine, q.getInt("pageNo", 1)));
        });
        s.route("addScoreSal.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            int score = q.getInt("score", 0);
            if (score <= 0) {
                return status(1, "请输入要出售的积分");
            }
            String refused = s.payPoints(a, score);
            if (refused != null) {
                return status(1, refused);
            }
            s.data.getAsJsonArray("pointSales").add(json("saleId", s.nextId(), "userId", a.userId,
                    "scoreCount", score, "rmb", score / 100.0, "realRmb", score / 100.0, "state", 1,
                    "postTime", System.currentTimeMillis()));
            return status(0, "上架成功");
        });

        // 积分商城
        s.route("pointMall.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            return obj("message", status(0, ""), "point", a.point,
                    "pageModel", page(rows("pointGoods"), q.getInt("pageNo", 1), PAGE_SIZE));
        });
        s.route("pointItemDetail.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            JsonObject item = item(q.getInt("itemId", 0));
            if (item == null) {
                return obj("msg", status(1, "商品不存在"));
            }
            return obj("msg", status(0, ""), "pointCount", a.point, "item", item);
        });
        // 确认兑换：生成订单（默认地址），积分够才行；提交时才扣积分
        s.route("pointItemBuy.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            JsonObject item = item(q.getInt("itemId", 0));
            if (item == null) {
                return obj("msg", status(1, "商品不存在"));
            }
            if (a.point < item.get("scoreCount").getAsInt()) {
                return obj("msg", status(2, "积分不足"));
            }
            JsonObject address = new JsonObject();
            for (JsonObject each : a.addresses) {
                if (each.has("addrTag") && each.get("addrTag").getAsInt() == 1) {
                    address = each;
                }
            }
            JsonObject po = json("orderNo", "JF" + System.currentTimeMillis() + s.nextId(), "userId", a.userId,
                    "title", item.get("title").getAsString(), "money", item.get("money").getAsDouble(),
                    "scoreCount", item.get("scoreCount").getAsInt(),
                    "sendAddr", text(address, "province") + text(address, "city") + text(address, "area")
                            + text(address, "addrDetails"),
                    "phone", text(address, "phone"), "realName", text(address, "recepName"),
                    "postTime", System.currentTimeMillis());
            JsonObject order = po.deepCopy();
            order.addProperty("itemId", item.get("itemId").getAsInt());
            pending.put(po.get("orderNo").getAsString(), order);
            return obj("msg", status(0, ""), "po", po);
        });
        s.route("pointItemOrder.action", q -> {
            JsonObject order = pending.get(q.get("orderNo"));
            StandInServer.Account a = byId(q.getInt("userId", -1));
            if (order == null || a == null || order.get("userId").getAsInt() != a.userId) {
                return status(1, "订单不存在");
            }
            String refused = s.payPoints(a, order.get("scoreCount").getAsInt());
            if (refused != null) {
                return status(2, refused);
            }
            pending.remove(q.get("orderNo"));
            order.addProperty("kind", "points");
            order.addProperty("state", 2);
            order.addProperty("sendAddr", q.get("sendAddr"));
            order.addProperty("phone", q.get("phone"));
            order.addProperty("realName", q.get("realName"));
            s.orders.add(order);
            JsonObject item = item(order.get("itemId").getAsInt());
            item.addProperty("sales", item.get("sales").getAsInt() + 1);
            return status(0, "下单成功");
        });
    }

    private List<JsonObject> rows(String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray(key)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** 分页；超过最后一页时不给 recordList（客户端据此提示没有更多） */
    private static Map<String, Object> pageOrNull(List<JsonObject> all, int pageNo) {
        Map<String, Object> page = page(all, pageNo, PAGE_SIZE);
        if (pageNo > 1 && ((List<?>) page.get("recordList")).isEmpty()) {
            page.remove("recordList");
        }
        return page;
    }

    /** 参数 saleId 指的、还在出售的一笔 */
    private JsonObject sale(StandInServer.Request q) {
        for (JsonObject sale : rows("pointSales")) {
            if (sale.get("saleId").getAsInt() == q.getInt("saleId", 0) && sale.get("state").getAsInt() == 1) {
                return sale;
            }
        }
        return null;
    }

    private JsonObject item(int itemId) {
        for (JsonObject item : rows("pointGoods")) {
            if (item.get("itemId").getAsInt() == itemId) {
                return item;
            }
        }
        return null;
    }

    private StandInServer.Account byId(int userId) {
        for (StandInServer.Account a : s.accounts) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
