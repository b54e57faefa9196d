package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;

/** 见 StandInServer：订单管理的三个页签（待支付、待使用、已完成）、扫码打印、确认收货和商品评价 */
class OrderApi {

    OrderApi(StandInServer s) {
        s.route("POnoPays.action", q -> printOrders(s, q, 1));
        s.route("POnoUses.action", q -> printOrders(s, q, 2));
        s.route("POFinishs.action", q -> printOrders(s, q, 3));
        // 扫打印机上的二维码（内容是打印机地址）打印已付款的订单
        s.route("addPrintTask.action", q -> {
            boolean printer = false;
            for (JsonElement e : s.data.getAsJsonObject("print").getAsJsonArray("printers")) {
                printer |= e.getAsJsonObject().get("addrIp").getAsString().equals(q.get("addrIp"));
            }
            JsonObject order = find(s, q.get("orderNo"));
            if (!printer) {
                return status(1, "不是本平台的打印机");
            }
            if (order == null || order.get("state").getAsInt() != 2) {
                return status(1, "订单不存在或不可打印");
            }
            order.addProperty("state", 3);
            order.addProperty("addrIp", q.get("addrIp"));
            return status(0, "已开始打印");
        });
        // 确认收货：账户已付款的商品订单成为已完成
        s.route("ordersManRecep.action", q -> {
            StandInServer.Account a = s.account(q);
            JsonObject order = find(s, q.get("orderNo"));
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            if (order == null || !order.get("kind").getAsString().equals("goods") || order.get("userId").getAsInt() != a.userId
                    || order.get("state").getAsInt() != 2) {
                return obj("msg", status(1, "订单不存在或不可收货"));
            }
            order.addProperty("state", 3);
            return obj("msg", status(0, "确定收货"));
        });
        // 评价：rated 是 JSON，令牌在里面；评价记到商品的 comments
        s.route("ordersManRated.action", q -> {
            JsonObject rated = StandInServer.GSON.fromJson(q.get("rated"), JsonObject.class);
            StandInServer.Account a = null;
            for (StandInServer.Account one : s.accounts) {
                if (rated != null && rated.has("loginToken") && rated.get("loginToken").getAsString().equals(one.loginToken)) {
                    a = one;
                }
            }
            if (a == null) {
                return status(5, "请先登录");
            }
            String nickname = rated.get("isAnony").getAsInt() == 1 ? "匿名用户" : a.nickname;
            for (JsonElement e : rated.getAsJsonArray("arrQo")) {
                JsonObject qo = e.getAsJsonObject();
                for (JsonElement item : s.data.getAsJsonArray("goods")) {
                    if (item.getAsJsonObject().get("itemId").getAsInt() == qo.get("itemId").getAsInt()) {
                        JsonArray comments = item.getAsJsonObject().getAsJsonArray("comments");
                        comments.add(json("nickname", nickname, "content", qo.get("content").getAsString(),
                                "ratedTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                    }
                }
            }
            return status(0, "评价成功");
        });
    }

    /** 账户某一状态的打印订单，新的在前 */
    private static Object printOrders(StandInServer s, StandInServer.Request q, int state) {
        StandInServer.Account a = s.account(q);
        if (a == null) {
            return obj("message", status(5, "请先登录"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : s.orders) {
            if (order.get("kind").getAsString().equals("print") && order.get("userId").getAsInt() == a.userId
                    && order.get("state").getAsInt() == state) {
                list.add(0, order);
            }
        }
        return obj("message", status(0, ""), "pageModel", page(list, q.getInt("pageNo", 1), 10));
    }

    static JsonObject find(StandInServer s, String orderNo) {
        for (JsonObject order : s.orders) {
            if (order.get("orderNo").getAsString().equals(orderNo)) {
                return order;
            }
        }
        return null;
    }
}
