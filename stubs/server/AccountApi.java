package server;

/** 见 StandInServer */
class AccountApi {

    AccountApi(StandInServer s) {
        // 个人设置：昵称、头像和所在地区（地区放在 account.extra）
        s.route("editUserUI.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return StandInServer.obj("message", StandInServer.status(5, "请先登录"));
            }
            return StandInServer.obj("message", StandInServer.status(0, ""), "user", StandInServer.obj(
                    "nickname", a.nickname, "userThumb", a.userThumb,
                    "province", extra(a, "province"), "city", extra(a, "city"), "area", extra(a, "area")));
        });
        s.route("editUser.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return StandInServer.status(5, "请先登录");
            }
            if (q.get("nickname") == null || q.get("nickname").trim().isEmpty()) {
                return StandInServer.status(1, "昵称不能为空");
            }
            a.nickname = q.get("nickname").trim();
            for (String key : new String[]{"province", "city", "area"}) {
                if (q.get(key) != null) {
                    a.extra.addProperty(key, q.get(key));
                }
            }
            return StandInServer.status(0, "修改成功");
        });
        s.route("editUserPwd.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return StandInServer.status(5, "请先登录");
            }
            if (q.get("password") == null || !q.get("password").equals(a.password)) {
                return StandInServer.status(1, "原密码错误");
            }
            if (q.get("newPassword") == null || q.get("newPassword").isEmpty()) {
                return StandInServer.status(1, "新密码不能为空");
            }
            a.password = q.get("newPassword");
            return StandInServer.status(0, "密码修改成功");
        });
        // 头像：multipart，文件在 bys；每次存成新的相对路径，客户端按地址缓存头像
        s.route("uploadUserHeadImg.action", q -> {
            StandInServer.Account a = s.account(q);
            if (a == null) {
                return StandInServer.obj("msg", StandInServer.status(5, "请先登录"));
            }
            if (!q.files.containsKey("bys")) {
                return StandInServer.obj("msg", StandInServer.status(1, "请选择图片"));
            }
            a.userThumb = s.store(q.files.get("bys"), q.fileNames.get("bys"));
            return StandInServer.obj("msg", StandInServer.status(0, "头像修改成功"));
        });
        // 关于我们：msg 是介绍文字
        s.route("aboutUS.action", q -> StandInServer.status(0, s.data.get("about").getAsString()));
    }

    private static String extra(StandInServer.Account a, String key) {
        return a.extra.has(key) ? a.extra.get(key).getAsString() : "";
    }
}
