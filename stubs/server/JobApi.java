package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;

/**
 * 见 StandInServer。兼职：找兼职（按城市或区域、按薪资排序）、详情、报名（每个兼职有人数上限）、
 * 扫码签到、发布兼职和发布费（余额真扣款，微信、支付宝只给下单参数）、我的兼职，以及申请商铺编码。
 * 兼职放在 data.json 的 "jobs"：applicants 是报名记录 {userId, intTime[, signTime]}，paid 为 false 的是还没付发布费的。
 */
class JobApi {
    /** 发布一条兼职的费用（元） */
    private static final double FEE = 10.0;
    private static final int PAGE = 10;

    private final StandInServer s;
    private final JsonArray jobs;

    JobApi(StandInServer s) {
        this.s = s;
        jobs = s.data.has("jobs") ? s.data.getAsJsonArray("jobs") : new JsonArray();

        // 找兼职：city 或 area 筛选（空的不筛），priceTag=y 按日薪从高到低，否则新发布的在前
        s.route("findJob.action", q -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : jobs) {
                JsonObject j = e.getAsJsonObject();
                if (j.get("paid").getAsBoolean() && matches(j, "city", q.get("city")) && matches(j, "area", q.get("area"))) {
                    found.add(j);
                }
            }
            found.sort("y".equals(q.get("priceTag")) ? Comparator.comparingDouble(j -> -j.get("salary").getAsDouble())
                    : Comparator.comparingLong(j -> -j.get("postTime").getAsLong()));
            List<Object> jus = new ArrayList<>();
            for (Object o : (List<?>) page(found, q.getInt("pageNo", 1), PAGE).get("recordList")) {
                JsonObject j = (JsonObject) o;
                jus.add(obj("job", copy(j, "jobId", "jobTag", "name", "description", "address", "salary", "shopName"),
                        "userThumb", thumb(j)));
            }
            return obj("message", status(0, ""), "jus", jus);
        });
        // 城市下的区域，取自 regions 表
        s.route("showAreasByCityName.action", q -> {
            for (JsonElement p : s.data.getAsJsonArray("regions")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                    if (c.getAsJsonObject().get("city").getAsString().equals(q.get("city"))) {
                        List<Object> areas = new ArrayList<>();
                        for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
                            areas.add(obj("area", a.getAsJsonObject().get("area").getAsString()));
                        }
                        return obj("message", status(0, ""), "areas", areas);
                    }
                }
            }
            return obj("message", status(1, "该城市暂无区域信息"), "areas", new ArrayList<>());
        });
        s.route("jobDetail.action", q -> {
            JsonObject j = job(q.getInt("jobId", -1));
            if (j == null) {
                return obj("msg", status(1, "兼职不存在"));
            }
            JsonObject detail = copy(j, "name", "description", "address", "addrDetail", "beginTime", "days", "salary",
                    "gender", "payment", "empCount", "realName", "contact");
            detail.addProperty("hasCount", j.getAsJsonArray("applicants").size());
            return obj("msg", status(0, ""), "job", detail);
        });
        s.route("applyJob.action", q -> {
            StandInServer.Account a = s.account(q);
            JsonObject j = job(q.getInt("jobId", -1));
            String refused = a == null ? "请先登录" : j == null ? "兼职不存在" : applicant(j, a) != null ? "你已报名该兼职"
                    : j.getAsJsonArray("applicants").size() >= j.get("empCount").getAsInt() ? "报名人数已满" : null;
            if (refused != null) {
                return obj("msg", status(a == null ? 5 : 1, refused));
            }
            j.getAsJsonArray("applicants").add(json("userId", a.userId, "intTime", System.currentTimeMillis()));
            return obj("msg", status(0, "报名成功"));
        });
        // 扫兼职的二维码签到：只有报了名的人能签，一人一次
        s.route("signJob.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            JsonObject j = job(q.getInt("jobId", -1));
            JsonObject record = j == null ? null : applicant(j, a);
            if (record == null) {
                return status(1, j == null ? "兼职不存在" : "你没有报名该兼职，不能签到");
            }
            if (record.has("signTime")) {
                return status(1, "你已签到过了");
            }
            record.addProperty("signTime", System.currentTimeMillis());
            return status(0, "签到成功");
        });
        // 发布兼职：商铺编码（verifyCode）须是已有商铺的编码；付了发布费才上架
        s.route("addJob.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            boolean shop = false;
            for (JsonElement e : s.data.getAsJsonArray("shops")) {
                shop |= e.getAsJsonObject().get("shopCode").getAsString().equals(q.get("verifyCode"));
            }
            long begin;
            try {
                begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(q.get("beginDate")).getTime();
            } catch (ParseException | NullPointerException e) {
                return obj("msg", status(1, "请选择开始时间"));
            }
            int days = q.getInt("days", 0), empCount = q.getInt("empCount", 0);
            double salary = q.getDouble("salary", 0);
            if (!shop || days <= 0 || empCount <= 0 || salary <= 0) {
                return obj("msg", status(1, shop ? "天数、日薪和人数要大于0" : "商铺编码不存在"));
            }
            int jobId = s.nextId();
            String orderNo = "J" + System.currentTimeMillis() + jobId;
            JsonObject j = json("jobId", jobId, "userId", a.userId, "userThumb", "", "jobTag", 2,
                    "beginTime", begin, "days", days, "salary", salary, "empCount", empCount,
                    "gender", q.getInt("gender", 3), "payment", q.getInt("payment", 1),
                    "postTime", System.currentTimeMillis(), "paid", false, "orderNo", orderNo, "fee", FEE);
            for (String key : new String[]{"name", "description", "city", "area", "address", "addrDetail", "shopName", "realName", "contact"}) {
                j.addProperty(key, q.get(key));
            }
            j.add("applicants", new JsonArray());
            jobs.add(j);
            return obj("msg", status(0, "发布成功，请支付发布费"), "orderNo", orderNo, "money", FEE);
        });
        // 发布费：余额支付扣款后兼职上架；微信、支付宝只给下单参数（这里付不了）
        s.route("cashpayJob.action", q -> {
            StandInServer.Account a = s.account(q);
            JsonObject j = order(q, a);
            if (j == null || j.get("paid").getAsBoolean()) {
                return a == null ? status(5, "请先登录") : status(1, j == null ? "订单不存在" : "订单已支付");
            }
            String refused = s.payCash(a, j.get("fee").getAsDouble());
            if (refused != null) {
                return status(1, refused);
            }
            j.addProperty("paid", true);
            j.addProperty("postTime", System.currentTimeMillis());
            return status(0, "支付成功");
        });
        s.route("wxpayJob.action", q -> {
            StandInServer.Account a = s.account(q);
            JsonObject j = order(q, a);
            if (j == null) {
                return obj("msg", status(a == null ? 5 : 1, a == null ? "请先登录" : "订单不存在"));
            }
            j.addProperty("payWay", "wx");
            // Real WeChat Pay confirms the payment through a later notification to the merchant's
            // server. This stub has no route for it, so a job paid this way keeps paid false, and
            // findJob and myJob never list it.
            return obj("msg", status(0, ""), "payMap", s.wxPayMap(q.get("orderNo")));
        });
        s.route("alipayJob.action", q -> {
            StandInServer.Account a = s.account(q);
            JsonObject j = order(q, a);
            if (j == null) {
                return status(a == null ? 5 : 1, a == null ? "请先登录" : "订单不存在");
            }
            j.addProperty("payWay", "ali");
            return obj("str", s.aliOrder(q.get("orderNo"), j.get("fee").getAsDouble(), "兼职发布费"));
        });
        // 我的兼职：tag 1 我发布的（带签到二维码），tag 2 我报名的（intTime 是报名时间）
        s.route("myJob.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            boolean mine = !"2".equals(q.get("tag"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : jobs) {
                JsonObject j = e.getAsJsonObject();
                JsonObject record = applicant(j, a);
                if (mine ? j.get("userId").getAsInt() == a.userId && j.get("paid").getAsBoolean() : record != null) {
                    JsonObject row = copy(j, "name", "description", "address", "addrDetail", "salary", "gender", "payment",
                            "empCount", "realName", "contact", "postTime", "beginTime");
                    row.addProperty("hasCount", j.getAsJsonArray("applicants").size());
                    row.addProperty("intTime", mine ? "" : record.get("intTime").getAsString());
                    row.addProperty("qrCodePath", mine ? qr(j) : "");
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong(r -> -Long.parseLong(mine ? r.get("postTime").getAsString() : r.get("intTime").getAsString())));
            return obj("message", status(0, ""), "pageModel", page(rows, q.getInt("pageNo", 1), PAGE));
        });

        // 申请商铺编码：先传两张身份证照片（multipart，文件在 bys），再凭短信验证码提交
        s.route("applyShopcodeThumg.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null || !q.files.containsKey("bys")) {
                return obj("msg", a == null ? status(5, "请先登录") : status(1, "请选择图片"));
            }
            String path = s.store(q.files.get("bys"), q.fileNames.get("bys"));
            return obj("msg", status(0, "上传成功"), "path", path);
        });
        s.route("alipayShopCode.action", q -> {
            if (s.account(q) == null) {
                return status(5, "请先登录");
            }
            s.sendSms(q.get("phoneNum"));
            return status(0, "验证码已发送");
        });
        s.route("applyShopCode.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            if (!s.checkSms(q.get("phoneNum"), q.get("verifyCode"))) {
                return status(1, "验证码错误");
            }
            JsonObject apply = json("state", "审核中", "postTime", System.currentTimeMillis());
            for (String key : new String[]{"realname", "sfzId", "phoneNum", "cardIdPath", "cardIdPath2"}) {
                if (q.get(key) == null || q.get(key).trim().isEmpty()) {
                    return status(1, "请填写完整信息");
                }
                apply.addProperty(key, q.get(key));
            }
            a.extra.add("jobShopCodeApply", apply);
            return status(0, "申请已提交，请等待审核");
        });
    }

    private JsonObject job(int jobId) {
        for (JsonElement e : jobs) {
            if (e.getAsJsonObject().get("jobId").getAsInt() == jobId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 这个用户发布的、单号为 orderNo 的兼职 */
    private JsonObject order(StandInServer.Request q, StandInServer.Account a) {
        for (JsonElement e : jobs) {
            JsonObject j = e.getAsJsonObject();
            if (a != null && j.has("orderNo") && j.get("orderNo").getAsString().equals(q.get("orderNo"))
                    && j.get("userId").getAsInt() == a.userId) {
                return j;
            }
        }
        return null;
    }

    private static JsonObject applicant(JsonObject j, StandInServer.Account a) {
        for (JsonElement e : j.getAsJsonArray("applicants")) {
            if (a != null && e.getAsJsonObject().get("userId").getAsInt() == a.userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject j, String key, String value) {
        return value == null || value.isEmpty() || value.equals(j.get(key).getAsString());
    }

    private static JsonObject copy(JsonObject j, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, j.get(key));
        }
        return out;
    }

    /** 发布者的头像：发布者是本站用户时用他的头像 */
    private String thumb(JsonObject j) {
        for (StandInServer.Account a : s.accounts) {
            if (a.userId == j.get("userId").getAsInt()) {
                return a.userThumb;
            }
        }
        return j.get("userThumb").getAsString();
    }

    /** 兼职的签到二维码，内容 {"jobId":N}，首页扫一扫用它签到 */
    private String qr(JsonObject j) throws Exception {
        if (!j.has("qrCodePath")) {
            int jobId = j.get("jobId").getAsInt();
            j.addProperty("qrCodePath", s.qrImage("job" + jobId, "{\"jobId\":" + jobId + "}"));
        }
        return j.get("qrCodePath").getAsString();
    }
}
