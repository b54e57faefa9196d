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

/** 见 StandInServer：注册、登录、找回密码、个人中心与设置、消息、意见反馈、收藏的店 */
class AccountApi {

    AccountApi(StandInServer s) {
        // 登录：每次登录发一个新的 loginToken
        s.route("login.action", q -> {
            StandInServer.Account a = s.byPhone("" + q.get("phoneNum"));
            if (a == null || !a.password.equals(q.get("password"))) {
                return obj("message", status(1, "手机号或密码错误"));
            }
            a.loginToken = StandInServer.newToken();
            return obj("message", status(0, "登录成功"), "user", obj(
                    "phoneNum", a.phoneNum, "loginToken", a.loginToken, "userAlias", "user" + a.userId));
        });
        // 注册和找回密码的验证码：没有短信网关，验证码打印在日志里
        s.route("registerCode.action", q -> {
            String phoneNum = q.get("phoneNum");
            if (phoneNum == null || !phoneNum.matches("1\\d{10}")) {
                return status(1, "请输入正确的手机号");
            }
            if (s.byPhone(phoneNum) != null) {
                return status(1, "该手机号已注册");
            }
            s.sendSms(phoneNum);
            return status(0, "验证码已发送");
        });
        s.route("register.action", q -> {
            String phoneNum = q.get("phoneNum");
            if (s.byPhone("" + phoneNum) != null) {
                return status(1, "该手机号已注册");
            }
            if (!s.checkSms("" + phoneNum, q.get("verifyCode"))) {
                return status(1, "验证码错误");
            }
            if (q.get("password") == null || q.get("password").isEmpty()) {
                return status(1, "密码不能为空");
            }
            StandInServer.Account a = new StandInServer.Account();
            a.userId = s.nextId();
            a.phoneNum = phoneNum;
            a.password = q.get("password");
            a.nickname = "用户" + phoneNum.substring(phoneNum.length() - 4);
            a.userThumb = "";
            s.accounts.add(a);
            return status(0, "注册成功");
        });
        s.route("fbPwdCode.action", q -> {
            if (s.byPhone("" + q.get("phoneNum")) == null) {
                return status(1, "该手机号未注册");
            }
            s.sendSms(q.get("phoneNum"));
            return status(0, "验证码已发送");
        });
        s.route("findbackPwd.action", q -> {
            StandInServer.Account a = s.byPhone("" + q.get("phoneNum"));
            if (a == null) {
                return status(1, "该手机号未注册");
            }
            if (!s.checkSms(a.phoneNum, q.get("verifyCode"))) {
                return status(1, "验证码错误");
            }
            if (q.get("password") == null || q.get("password").isEmpty()) {
                return status(1, "密码不能为空");
            }
            a.password = q.get("password");
            return status(0, "密码已重置");
        });
        // 个人中心：昵称、头像和未读消息数（state 2 为未读）
        s.route("personCenter.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            int noReadCount = 0;
            for (JsonObject m : a.messages) {
                if (m.get("state").getAsInt() == 2) {
                    noReadCount++;
                }
            }
            return obj("message", status(0, ""), "user", obj(
                    "nickname", a.nickname, "userThumb", a.userThumb), "noReadCount", noReadCount);
        });
        // 站内消息：新的在前
        s.route("myPM.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            List<JsonObject> list = new ArrayList<>(a.messages);
            list.sort(Comparator.comparingLong((JsonObject m) -> m.get("postTime").getAsLong()).reversed());
            return obj("message", status(0, ""),
                    "pageModel", page(list, q.getInt("pageNo", 1), 10));
        });
        s.route("pmAllRead.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            for (JsonObject m : a.messages) {
                m.addProperty("state", 1);
            }
            return status(0, "");
        });
        // 消息详情：app 不带 loginToken，按 pmId 找；看过即已读
        s.route("pmDetail.action", q -> {
            int pmId = q.getInt("pmId", -1);
            for (StandInServer.Account a : s.accounts) {
                for (JsonObject m : a.messages) {
                    if (m.get("pmId").getAsInt() == pmId) {
                        m.addProperty("state", 1);
                        return obj("msg", status(0, ""), "pm", m);
                    }
                }
            }
            return obj("msg", status(1, "消息不存在"));
        });
        // 意见反馈：存在 account.extra 的 accountAdvices 里
        s.route("addAdvice.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            if (q.get("content") == null || q.get("content").isEmpty()) {
                return status(1, "请填写反馈内容");
            }
            if (!a.extra.has("accountAdvices")) {
                a.extra.add("accountAdvices", new JsonArray());
            }
            a.extra.getAsJsonArray("accountAdvices").add(json("content", q.get("content"),
                    "postTime", System.currentTimeMillis()));
            return status(0, "感谢您的反馈");
        });
        // 收藏的店铺：account.collections 里的 shopId，对着 shops 表
        s.route("myCollection.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (a.collections.contains(shop.get("shopId").getAsInt())) {
                    list.add(obj("salCount", shop.get("salCount").getAsInt(), "shop", obj(
                            "shopId", shop.get("shopId").getAsInt(), "name", shop.get("name").getAsString(),
                            "description", shop.get("description").getAsString(), "shopThumb", shop.get("shopThumb").getAsString())));
                }
            }
            return obj("message", status(0, ""),
                    "pageModel", page(list, q.getInt("pageNo", 1), 10));
        });
        s.route("removeCollection.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            a.collections.remove(q.getInt("shopId", -1));
            return status(0, "已取消收藏");
        });
        // 个人设置：昵称、头像和所在地区（地区放在 account.extra）
        s.route("editUserUI.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("message", status(5, "请先登录"));
            }
            return obj("message", status(0, ""), "user", obj(
                    "nickname", a.nickname, "userThumb", a.userThumb,
                    "province", extra(a, "province"), "city", extra(a, "city"), "area", extra(a, "area")));
        });
        s.route("editUser.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            if (q.get("nickname") == null || q.get("nickname").trim().isEmpty()) {
                return status(1, "昵称不能为空");
            }
            a.nickname = q.get("nickname").trim();
            for (String key : new String[]{"province", "city", "area"}) {
                if (q.get(key) != null) {
                    a.extra.addProperty(key, q.get(key));
                }
            }
            return status(0, "修改成功");
        });
        s.route("editUserPwd.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return status(5, "请先登录");
            }
            if (q.get("password") == null || !q.get("password").equals(a.password)) {
                return status(1, "原密码错误");
            }
            if (q.get("newPassword") == null || q.get("newPassword").isEmpty()) {
                return status(1, "新密码不能为空");
            }
            a.password = q.get("newPassword");
            return status(0, "密码修改成功");
        });
        // 头像：multipart，文件在 bys；每次存成新的相对路径，客户端按地址缓存头像
        s.route("uploadUserHeadImg.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return obj("msg", status(5, "请先登录"));
            }
            if (!q.files.containsKey("bys")) {
                return obj("msg", status(1, "请选择图片"));
            }
            a.userThumb = s.store(q.files.get("bys"), q.fileNames.get("bys"));
            return obj("msg", status(0, "头像修改成功"));
        });
        // 关于我们：msg 是介绍文字
        s.route("aboutUS.action", q -> status(0, s.data.get("about").getAsString()));
    }

    private static String extra(StandInServer.Account a, String key) {
        return a.extra.has(key) ? a.extra.get(key).getAsString() : "";
    }
}
