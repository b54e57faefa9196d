package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StandInServer.json;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.status;

/** 见 StandInServer：收货地址（每个账户一个默认地址）和省市区（data.json 的 regions） */
class AddressApi {

    private static final String[] FIELDS = {"recepName", "phone", "province", "city", "area", "addrDetails"};

    AddressApi(StandInServer s) {
        // 收货地址：account.addresses，addrTag 1 为默认地址，只有一个
        s.route("addrManage.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            return obj("message", status(0, ""),
                    "pageModel", page(a.addresses, q.getInt("pageNo", 1), 10));
        });
        s.route("addAddr.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            if (!complete(q)) {
                return status(1, "请完整填写信息");
            }
            JsonObject addr = json("addrId", s.nextId());
            fill(addr, q);
            a.addresses.add(addr);
            oneDefault(a, addr);
            return status(0, "新建地址成功");
        });
        s.route("editAddr.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            JsonObject addr = find(a, q.getInt("addrId", -1));
            if (addr == null) {
                return status(1, "地址不存在");
            }
            if (!complete(q)) {
                return status(1, "请完整填写信息");
            }
            fill(addr, q);
            oneDefault(a, addr);
            return status(0, "修改成功");
        });
        s.route("delAddr.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            JsonObject addr = find(a, q.getInt("addrId", -1));
            if (addr == null) {
                return status(1, "地址不存在");
            }
            a.addresses.remove(addr);
            oneDefault(a, null);
            return status(0, "删除成功");
        });

        // 省、市、区：data.json 的 regions
        s.route("showProvinces.action", q -> {
            List<Object> provinces = new ArrayList<>();
            for (JsonElement p : s.data.getAsJsonArray("regions")) {
                provinces.add(obj("provinceId", p.getAsJsonObject().get("provinceId").getAsString(),
                        "province", p.getAsJsonObject().get("province").getAsString()));
            }
            return obj("message", status(0, ""), "provinces", provinces);
        });
        s.route("showCitysByPro.action", q -> {
            for (JsonElement p : s.data.getAsJsonArray("regions")) {
                if (p.getAsJsonObject().get("provinceId").getAsString().equals(q.get("provinceId"))) {
                    List<Object> citys = new ArrayList<>();
                    for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                        citys.add(obj("cityId", c.getAsJsonObject().get("cityId").getAsString(),
                                "city", c.getAsJsonObject().get("city").getAsString()));
                    }
                    return obj("message", status(0, ""), "citys", citys);
                }
            }
            return obj("message", status(1, "没有这个省份"));
        });
        s.route("showAreasByCity.action", q -> {
            for (JsonElement p : s.data.getAsJsonArray("regions")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                    if (c.getAsJsonObject().get("cityId").getAsString().equals(q.get("cityId"))) {
                        return obj("message", status(0, ""),
                                "areas", c.getAsJsonObject().getAsJsonArray("areas"));
                    }
                }
            }
            return obj("message", status(1, "没有这个城市"));
        });
    }

    private static boolean complete(StandInServer.Request q) {
        for (String key : FIELDS) {
            if (q.get(key) == null || q.get(key).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** 记录的形状同 DressManageBean 的 recordList 项；addr 是省市区连在一起 */
    private static void fill(JsonObject addr, StandInServer.Request q) {
        for (String key : FIELDS) {
            addr.addProperty(key, q.get(key).trim());
        }
        addr.addProperty("addr", q.get("province").trim() + q.get("city").trim() + q.get("area").trim());
        addr.addProperty("addrTag", "1".equals(q.get("addrTag")) ? 1 : 2);
    }

    private static JsonObject find(StandInServer.Account a, int addrId) {
        for (JsonObject addr : a.addresses) {
            if (addr.get("addrId").getAsInt() == addrId) {
                return addr;
            }
        }
        return null;
    }

    /** 新设的默认地址顶替旧的；没有默认地址时第一个就是默认 */
    private static void oneDefault(StandInServer.Account a, JsonObject changed) {
        if (changed != null && changed.get("addrTag").getAsInt() == 1) {
            for (JsonObject addr : a.addresses) {
                if (addr != changed) {
                    addr.addProperty("addrTag", 2);
                }
            }
        }
        for (JsonObject addr : a.addresses) {
            if (addr.get("addrTag").getAsInt() == 1) {
                return;
            }
        }
        if (!a.addresses.isEmpty()) {
            a.addresses.get(0).addProperty("addrTag", 1);
        }
    }
}
