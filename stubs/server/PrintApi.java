package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;

/**
 * 见 StandInServer：打印（上传文件、下单、四种支付、支付后的优惠券和红包）和"我的优惠券"。
 * 规则在 data.json 的 print：积分抵扣比例、打印机、按订单金额发的奖励。
 */
class PrintApi {
    private final StandInServer s;
    /** 上传过的文件 → 页数 */
    private final Map<String, Integer> pages = new HashMap<>();

    PrintApi(StandInServer s) {
        this.s = s;
        s.route("isLogin.action", q -> s.account(q) == null ? status(5, "请先登录") : status(0, "已登录"));
        // 文档和照片：文件在 bys，页数从文件里读
        s.route("uploadFile.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            String name = q.fileNames.get("bys");
            Integer count = name == null ? null : pageCount(name, q.files.get("bys"));
            if (count == null) {
                return obj("msg", status(1, "无法识别的文件"));
            }
            String path = s.store(q.files.get("bys"), name);
            pages.put(path, count);
            return obj("msg", status(0, "上传成功"), "po", obj("pageCount", count, "addrIpFile", path));
        });
        // 下单：价格同打印设置页的算法，页数按服务器记下的
        s.route("addPrintOrder.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            Integer pageCount = pages.get(q.get("addrIpFile"));
            int copies = q.getInt("copies", 0);
            if (pageCount == null) {
                return obj("msg", status(1, "请先上传文件"));
            }
            if (copies < 1) {
                return obj("msg", status(1, "份数不正确"));
            }
            String color = "color".equals(q.get("printColor")) ? "color" : "black";
            String side = "d".equals(q.get("side")) && color.equals("black") ? "d" : "s";
            double money = color.equals("color") ? pageCount * copies * 0.7
                    : side.equals("s") ? pageCount * copies * 0.2 : ((pageCount - 1) / 2 + 1) * copies * 0.4;
            int id = s.nextId();
            JsonObject order = json("kind", "print", "poId", id, "orderNo", "P" + System.currentTimeMillis() + id,
                    "userId", a.userId, "state", 1, "fileName", q.get("fileName"), "fileType", q.getInt("fileType", 0),
                    "side", side, "printColor", color, "copies", copies, "pageCount", pageCount,
                    "money", Math.round(money * 100) / 100.0, "postTime", System.currentTimeMillis(),
                    "addrIpFile", q.get("addrIpFile"));
            s.orders.add(order);
            return obj("msg", status(0, "下单成功"), "po", order);
        });
        // 支付：微信、支付宝只给出支付参数（这里付不了），余额和积分当场付清并按规则发奖励
        s.route("wxPayPrint.action", q -> pay(q, 0));
        s.route("aliPayPrint.action", q -> pay(q, 1));
        s.route("cashPayPrint.action", q -> pay(q, 2));
        s.route("pointPayPrint.action", q -> pay(q, 3));
        s.route("printCouponDetail.action", q -> {
            for (StandInServer.Account a : s.accounts) {
                for (JsonObject record : a.coupons) {
                    JsonObject c = record.getAsJsonObject("coupon");
                    if (c.get("couponId").getAsString().equals(q.get("couponId"))) {
                        return obj("msg", status(0, ""), "coupon", obj("mark", c.get("mark").getAsString(),
                                "endTime", c.get("endTime").getAsLong()));
                    }
                }
            }
            return obj("msg", status(1, "优惠券不存在"));
        });
        // 拆红包：从优惠券里去掉，记进我的红包
        s.route("useRedCoupon.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            for (JsonObject record : a.coupons) {
                JsonObject c = record.getAsJsonObject("coupon");
                if (c.get("couponType").getAsInt() == 2 && c.get("couponNum").getAsString().equals(q.get("couponNum"))) {
                    a.coupons.remove(record);
                    double money = c.get("money").getAsDouble();
                    a.redPackets.add(json("money", money, "getTime", String.valueOf(System.currentTimeMillis())));
                    JsonObject shop = shop(record.get("shopId").getAsInt());
                    return obj("message", status(0, ""), "redMoney", String.format("%.2f", money),
                            "company", shop.get("name").getAsString(), "shopDesUrl", shop.get("shopDesUrl").getAsString());
                }
            }
            return obj("message", status(1, "红包不存在或已领取"));
        });
        // 我的优惠券（参数在地址里），新的在前
        s.route("myCoupons.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            List<JsonObject> list = new ArrayList<>(a.coupons);
            java.util.Collections.reverse(list);
            return obj("message", status(0, ""), "pageModel", page(list, q.getInt("pageNo", 1), 10));
        });
    }

    /** 付款方式 0 微信、1 支付宝、2 余额、3 积分 */
    private Object pay(StandInServer.Request q, int method) {
        StandInServer.Account a = s.account(q);
        if (a == null) {
            return obj("msg", status(5, "请先登录"));
        }
        JsonObject order = OrderApi.find(s, q.get("orderNo"));
        if (order == null || order.get("userId").getAsInt() != a.userId || order.get("state").getAsInt() != 1) {
            return obj("msg", status(1, "订单不存在或已支付"));
        }
        String orderNo = order.get("orderNo").getAsString();
        double money = order.get("money").getAsDouble();
        if (method == 0) {
            return obj("msg", status(0, ""), "payMap", s.wxPayMap(orderNo), "couponType", 0, "couponId", 0, "couponNum", "");
        }
        if (method == 1) {
            return obj("msg", status(0, ""), "str", s.aliOrder(orderNo, money, "打印订单"),
                    "couponType", 0, "couponId", 0, "couponNum", "");
        }
        String refused = method == 2 ? s.payCash(a, money)
                : s.payPoints(a, (int) Math.round(money * config().get("pointsPerYuan").getAsInt()));
        if (refused != null) {
            return obj("msg", status(1, refused));
        }
        order.addProperty("state", 2);
        order.addProperty("payTime", System.currentTimeMillis());
        Map<String, Object> reply = obj("msg", status(0, "支付成功"), "couponType", 0, "couponId", 0, "couponNum", "");
        // 奖励：第一条 minMoney 不超过订单金额的规则
        for (JsonElement e : config().getAsJsonArray("rewards")) {
            JsonObject rule = e.getAsJsonObject();
            if (money >= rule.get("minMoney").getAsDouble()) {
                JsonObject coupon = award(a, rule);
                reply.put("couponType", coupon.get("couponType").getAsInt());
                reply.put("couponId", coupon.get("couponId").getAsInt());
                reply.put("couponNum", coupon.get("couponNum").getAsString());
                break;
            }
        }
        return reply;
    }

    /** 按规则给账户发一张优惠券（couponType 1）或一个红包（2），形状同 data.json 里的 coupons */
    private JsonObject award(StandInServer.Account a, JsonObject rule) {
        int id = s.nextId();
        int type = rule.get("couponType").getAsInt();
        JsonObject shop = shop(rule.get("shopId").getAsInt());
        long now = System.currentTimeMillis();
        JsonObject coupon = json("couponId", id, "couponType", type, "couponNum", (type == 1 ? "C" : "R") + now + id,
                "me", rule.get("money").getAsInt(), "money", rule.get("money").getAsInt(), "startTime", now,
                "endTime", now + rule.get("days").getAsLong() * 24 * 3600 * 1000, "state", 0,
                "mark", rule.get("mark").getAsString(), "phone", shop.get("phone").getAsString(),
                "addr", shop.get("shopAddr").getAsString());
        a.coupons.add(json("shopId", shop.get("shopId").getAsInt(), "shopThumb", shop.get("shopThumb").getAsString(),
                "shopName", shop.get("name").getAsString(), "coupon", coupon));
        return coupon;
    }

    private JsonObject config() {
        return s.data.getAsJsonObject("print");
    }

    private JsonObject shop(int shopId) {
        for (JsonElement e : s.data.getAsJsonArray("shops")) {
            if (e.getAsJsonObject().get("shopId").getAsInt() == shopId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** PDF 数页，Word 取文件记下的页数，Excel 一张表一页，PPT 数幻灯片，图片一页；认不出时为 null */
    static Integer pageCount(String fileName, byte[] bytes) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        try (ByteArrayInputStream in = new ByteArrayInputStream(bytes)) {
            switch (ext) {
                case "pdf":
                    try (PDDocument pdf = PDDocument.load(bytes)) {
                        return pdf.getNumberOfPages();
                    }
                case "doc":
                    try (HWPFDocument doc = new HWPFDocument(in)) {
                        return Math.max(1, doc.getSummaryInformation().getPageCount());
                    }
                case "docx":
                    try (XWPFDocument doc = new XWPFDocument(in)) {
                        return Math.max(1, doc.getProperties().getExtendedProperties().getPages());
                    }
                case "xls":
                case "xlsx":
                    try (Workbook book = WorkbookFactory.create(in)) {
                        return book.getNumberOfSheets();
                    }
                case "ppt":
                case "pptx":
                    try (SlideShow<?, ?> show = SlideShowFactory.create(in)) {
                        return show.getSlides().size();
                    }
                case "jpg":
                case "jpeg":
                case "png":
                    return 1;
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
