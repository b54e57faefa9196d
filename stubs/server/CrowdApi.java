package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;


/**
 * 见 StandInServer：众筹（data.json 的 crowdfundings）和学习套餐（studies）、它们的分类
 * （classifyzcs、classifyxxs）、参加与支付；每个用户参加的记在 account.extra 的 cfJoined / cfStudys。
 */
class CrowdApi {

    private final StandInServer s;

    CrowdApi(StandInServer s) {
        this.s = s;
        // 列表：按城市（没有城市时全部），新的在前，可按大类 clId 或小类 caId 筛选
        s.route("showCrowdf.action", q -> list("crowdfundings", q));
        s.route("shoCrowdfByfl.action", q -> list("crowdfundings", q));
        s.route("showStudys.action", q -> list("studies", q));
        s.route("showStudysByfl.action", q -> list("studies", q));
        s.route("queryClassifyzc.action", q -> obj("classifyzcs", s.data.get("classifyzcs")));
        s.route("queryClassifyxx.action", q -> obj("classifyxxs", s.data.get("classifyxxs")));

        s.route("queryCrowdf.action", q -> {
            JsonObject cf = find("crowdfundings", "cfId", q.getInt("cfId", 0));
            return cf == null ? obj("msg", status(1, "没有这个众筹")) : obj("msg", status(0, ""), "cf", cf, "code", code(q));
        });
        s.route("queryStudy.action", q -> {
            JsonObject sp = find("studies", "studyId", q.getInt("studyId", 0));
            return sp == null ? obj("msg", status(1, "没有这个学习套餐")) : obj("msg", status(0, ""), "sp", sp);
        });

        // 支付：参数 cfId 或 studyId；余额真扣款并把用户算进去，微信、支付宝只给订单
        s.route("cashpayScf.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            String refused = refusal(a, q);
            if (refused == null) {
                refused = s.payCash(a, target(q).get("price").getAsDouble());
            }
            if (refused != null) {
                return status(1, refused);
            }
            JsonObject item = target(q);
            item.addProperty("inCount", item.get("inCount").getAsInt() + 1);
            if (item.has("allCount") && item.get("inCount").getAsInt() >= item.get("allCount").getAsInt()) {
                item.addProperty("state", 2);
            }
            boolean isCf = q.get("cfId") != null;
            joined(a, isCf ? "cfJoined" : "cfStudys").add(json(isCf ? "cfId" : "studyId",
                    item.get(isCf ? "cfId" : "studyId").getAsInt(), "code", (isCf ? "ZC" : "XX") + s.nextId()));
            return status(0, "支付成功");
        });
        s.route("wxpayScf.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            String refused = refusal(a, q);
            // With the real WeChat Pay, a finished payment is reported to the merchant's server by
            // a later notification. This stub takes no such notification, so a project paid this
            // way never raises inCount and never adds an entry to cfJoined or cfStudys.
            return refused != null ? obj("msg", status(1, refused))
                    : obj("msg", status(0, ""), "payMap", s.wxPayMap("ZC" + s.nextId()));
        });
        s.route("scfAlipay_orderStr.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null || refusal(a, q) != null) {
                return obj("str", "");
            }
            // Real Alipay also confirms a payment afterwards with a notification to the merchant's
            // server. Nothing here receives it, so only the cash route counts the user in.
            return obj("str", s.aliOrder("ZC" + s.nextId(), target(q).get("price").getAsDouble(),
                    target(q).get("title").getAsString()));
        });

        // 我的众筹、我的学习套餐：按 pageNo 分页，每页 10 条
        s.route("showMyCrowdf.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            List<Object> cfList = new ArrayList<>();
            for (JsonElement e : joined(a, "cfJoined")) {
                JsonObject cf = find("crowdfundings", "cfId", e.getAsJsonObject().get("cfId").getAsInt());
                cfList.add(obj("cfId", cf.get("cfId"), "title", cf.get("title"), "content", cf.get("content"),
                        "code", e.getAsJsonObject().get("code"), "inCount", cf.get("inCount"),
                        "allCount", cf.get("allCount"), "state", cf.get("state")));
            }
            return obj("msg", status(0, ""), "cfList", page(cfList, q.getInt("pageNo", 1), 10).get("recordList"));
        });
        s.route("showMyStudys.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            List<Object> studyCustomList = new ArrayList<>();
            for (JsonElement e : joined(a, "cfStudys")) {
                JsonObject sp = find("studies", "studyId", e.getAsJsonObject().get("studyId").getAsInt());
                studyCustomList.add(obj("studyId", sp.get("studyId"), "title", sp.get("title"),
                        "content", sp.get("content"), "code", e.getAsJsonObject().get("code"),
                        "inCount", sp.get("inCount"), "state", sp.get("state")));
            }
            return obj("msg", status(0, ""), "studyCustomList",
                    page(studyCustomList, q.getInt("pageNo", 1), 10).get("recordList"));
        });
        s.route("studyDetail.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            for (JsonElement e : joined(a, "cfStudys")) {
                if (e.getAsJsonObject().get("studyId").getAsInt() == q.getInt("studyId", 0)) {
                    return obj("msg", status(0, ""), "sp", find("studies", "studyId", q.getInt("studyId", 0)),
                            "code", e.getAsJsonObject().get("code"));
                }
            }
            return obj("msg", status(1, "没有购买这个学习套餐"));
        });
    }

    private Object list(String key, StandInServer.Request q) {
        String city = q.get("city") == null ? "" : q.get("city");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray(key)) {
            JsonObject row = e.getAsJsonObject();
            if ((city.isEmpty() || city.equals(row.get("city").getAsString()))
                    && (q.get("clId") == null || q.get("clId").equals(row.get("clId").getAsString()))
                    && (q.get("caId") == null || q.get("caId").equals(row.get("caId").getAsString()))) {
                rows.add(row);
            }
        }
        rows.sort((x, y) -> Long.compare(y.get("postTime").getAsLong(), x.get("postTime").getAsLong()));
        return obj("msg", status(0, ""), "pageModel", page(rows, q.getInt("pageNo", 1), q.getInt("pageSize", 10)));
    }

    private JsonObject find(String key, String idKey, int id) {
        for (JsonElement e : s.data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 要支付的众筹（cfId）或学习套餐（studyId） */
    private JsonObject target(StandInServer.Request q) {
        return q.get("cfId") != null ? find("crowdfundings", "cfId", q.getInt("cfId", 0))
                : find("studies", "studyId", q.getInt("studyId", 0));
    }

    /** 不能参加的理由，能参加时为 null */
    private String refusal(StandInServer.Account a, StandInServer.Request q) {
        JsonObject item = target(q);
        if (item == null) {
            return "没有这个项目";
        }
        if (item.get("state").getAsInt() != 1) {
            return "该项目已结束";
        }
        boolean isCf = q.get("cfId") != null;
        for (JsonElement e : joined(a, isCf ? "cfJoined" : "cfStudys")) {
            if (e.getAsJsonObject().get(isCf ? "cfId" : "studyId").equals(item.get(isCf ? "cfId" : "studyId"))) {
                return "您已参加过了";
            }
        }
        return null;
    }

    /** 登录的用户参加这个众筹（cfId）时的订单号；没登录或没参加时为 null */
    private JsonElement code(StandInServer.Request q) {
        StandInServer.Account a = s.account(q);
        for (JsonElement e : a == null ? new JsonArray() : joined(a, "cfJoined")) {
            if (e.getAsJsonObject().get("cfId").getAsInt() == q.getInt("cfId", 0)) {
                return e.getAsJsonObject().get("code");
            }
        }
        return null;
    }

    private static JsonArray joined(StandInServer.Account a, String key) {
        if (!a.extra.has(key)) {
            a.extra.add(key, new JsonArray());
        }
        return a.extra.getAsJsonArray(key);
    }
}
