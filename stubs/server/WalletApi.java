package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;

/** 见 StandInServer：钱包流水、充值、提现和红包 */
class WalletApi {

    WalletApi(StandInServer s) {
        // 我的钱包：余额、积分和流水（新的在前）
        s.route("myWallet.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            return obj("message", status(0, ""), "user", obj("phoneNum", a.phoneNum),
                    "wallet", obj("balance", a.balance, "point", a.point),
                    "pageModel", page(newestFirst(a.records, "postTime"), q.getInt("pageNo", 1), q.getInt("pageSize", 10)));
        });
        s.route("walletUI.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            return obj("msg", status(0, ""), "phoneNum", a.phoneNum,
                    "balance", a.balance, "userThumb", a.userThumb);
        });
        // 充值和提现的面额：data.json 的 denominations
        s.route("showDenomination.action", q -> {
            List<Object> denoList = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("denominations")) {
                denoList.add(obj("moeny", e.getAsInt()));
            }
            return obj("msg", status(0, ""), "denoList", denoList);
        });
        // 提现：type 1 支付宝（要真实姓名）、2 微信；从余额扣，记在 account.extra 的 walletWithdrawals
        s.route("userWithdrawals.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            int money = q.getInt("money", 0);
            String type = q.get("type");
            if (money <= 0) {
                return status(1, "请输入提现金额");
            }
            if (!"1".equals(type) && !"2".equals(type)) {
                return status(1, "请选择提现方式");
            }
            if (empty(q.get("account")) || ("1".equals(type) && empty(q.get("realName")))) {
                return status(1, "请填写完整信息");
            }
            String refused = s.payCash(a, money);
            if (refused != null) {
                return status(1, refused);
            }
            record(a, "walletWithdrawals", json("type", Integer.parseInt(type), "account", q.get("account"),
                    "realName", q.get("realName"), "money", money, "postTime", System.currentTimeMillis()));
            return status(0, "提现申请已提交");
        });
        // 充值：只下单（记在 account.extra 的 walletRecharges，state 1 未支付），余额等支付平台通知才加
        s.route("wxpayRecharge.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            String orderNo = rechargeOrder(s, a, q, "weixin");
            if (orderNo == null) {
                return obj("msg", status(1, "请输入充值金额"));
            }
            return obj("msg", status(0, ""), "payMap", s.wxPayMap(orderNo));
        });
        s.route("alipayRecharge.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            String orderNo = rechargeOrder(s, a, q, "alipay");
            if (orderNo == null) {
                return obj("msg", status(1, "请输入充值金额"));
            }
            return obj("msg", status(0, ""),
                    "str", s.aliOrder(orderNo, q.getDouble("money", 0), "余额充值"));
        });
        // 我的红包：account.redPackets（打印付款后拆的红包也记在这里）
        s.route("myRedPacket.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            List<JsonObject> list = newestFirst(a.redPackets, "getTime");
            return obj("message", status(0, ""),
                    "pageModel", page(list, 1, Math.max(list.size(), 1)));
        });
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records, String timeKey) {
        List<JsonObject> list = new ArrayList<>(records);
        list.sort(Comparator.comparingLong((JsonObject r) -> r.get(timeKey).getAsLong()).reversed());
        return list;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String rechargeOrder(StandInServer s, StandInServer.Account a, StandInServer.Request q, String payMethod) {
        double money = q.getDouble("money", 0);
        if (money <= 0) {
            return null;
        }
        String orderNo = "R" + System.currentTimeMillis() + s.nextId();
        record(a, "walletRecharges", json("orderNo", orderNo, "money", money, "payMethod", payMethod,
                "state", 1, "postTime", System.currentTimeMillis()));
        return orderNo;
    }

    private static void record(StandInServer.Account a, String key, JsonObject record) {
        if (!a.extra.has(key)) {
            a.extra.add(key, new JsonArray());
        }
        a.extra.getAsJsonArray(key).add(record);
    }
}
