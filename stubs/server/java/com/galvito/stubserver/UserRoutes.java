/*
 * Stand-in for the app's back-end server, not that server's code: the UserApi routes (accounts,
 * SMS codes, third-party binding, configs, banners, usage rows, feedback, shop orders).
 */
package com.galvito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.galvito.stubserver.StubServer.arr;
import static com.galvito.stubserver.StubServer.noLogin;
import static com.galvito.stubserver.StubServer.num;
import static com.galvito.stubserver.StubServer.obj;
import static com.galvito.stubserver.StubServer.res;
import static com.galvito.stubserver.StubServer.result;
import static com.galvito.stubserver.StubServer.str;

/**
 * Registers handlers on the StubServer for account, SMS-code, third-party binding, config, banner,
 * upload, usage, feedback and order paths; each handler reads request parameters through q.p and
 * answers a JSON object carrying a statusCode and msg. Accounts, sessions, SMS codes, usage rows
 * and suggestions live on the shared StubServer, while drawn-up orders are kept only in this
 * object's list, so postOrder finds only orders that generateOrder made on the same instance.
 * Register, resetPassword and bindingPhone check a code sent earlier by sendCode through
 * checkCode, as unregister does when the account has a phone, while login and thirdLogin open the
 * session that q.user() later resolves; bindingThird and bindingPhone may merge two accounts
 * through absorb.
 */
final class UserRoutes {

    private static final String PARTYS = "api/biz/ou/v1/partys/";

    private final StubServer s;
    private final List<JsonObject> orders = new ArrayList<>();

    UserRoutes(StubServer s) {
        this.s = s;
        s.on(PARTYS + "login.htm", this::login);
        s.on(PARTYS + "thirdLogin.htm", this::thirdLogin);
        s.on(PARTYS + "bindingThird.htm", this::bindingThird);
        s.on(PARTYS + "bindingPhone.htm", this::bindingPhone);
        s.on(PARTYS + "unbindingPhone.htm", this::unbindingThird);
        s.on(PARTYS + "add.htm", this::register);
        s.on(PARTYS + "updatePassWordNoLogin.htm", this::resetPassword);
        s.on(PARTYS + "newUpdatePwd.htm", this::changePassword);
        s.on(PARTYS + "update.htm", this::update);
        s.on(PARTYS + "cancellation.htm", this::unregister);
        s.on(PARTYS + "get.htm", this::userInfo);
        s.on(PARTYS + "loginOut.htm", q -> {
            s.sessions.remove(String.valueOf(q.sid()));
            return res("200", "已退出登录");
        });
        s.on(PARTYS + "batchSetUsage.htm", this::batchSetUsage);
        s.on(PARTYS + "setUsage.htm", q -> {
            s.usage.add(obj("modularName", q.p("modularName"), "partyId", q.p("partyId"), "equipmentNumber",
                    q.p("equipmentNumber"), "systemType", q.num("systemType", 0), "createTime", StubServer.now("yyyy-MM-dd HH:mm:ss")));
            return res("200", "成功");
        });
        s.on(PARTYS + "sendInfoToMailbox.htm", this::sendInfoToMailbox);
        s.on("api/biz/gl/v1/glConfigs/get.htm", q -> {
            String content = str(s.data.getAsJsonObject("configs"), q.p("key"));
            return s.data.getAsJsonObject("configs").has(q.p("key"))
                    ? obj("statusCode", "200", "msg", "成功", "glConfigViews", obj("content", content))
                    : res("10404", "配置不存在");
        });
        s.on("api/biz/gl/v1/smsHis/add.htm", q -> sendCode(q, false));
        s.on("api/biz/gl/v2/smsHis/add.htm", q -> sendCode(q, true));
        s.on("api/biz/gl/v1/smsHis/validateCode.htm", q -> {
            JsonObject error = s.checkCode(q.p("phone"), q.p("smsCode"), false);
            return error != null ? error : res("200", "验证通过");
        });
        s.on("api/biz/gl/upload/upLoadImages.htm", q -> {
            byte[] image = Base64.getMimeDecoder().decode(q.p("image"));
            String url = s.store(q.user(), "image." + (q.p("suffix").isEmpty() ? "jpg" : q.p("suffix")), image);
            return url == null ? res("10203", "云存储空间不足") : obj("statusCode", "200", "msg", "上传成功", "imageUrl", url);
        });
        s.on("api/biz/gl/v1/banners/lists.htm", q -> {
            JsonArray views = new JsonArray();
            for (JsonElement e : arr(s.data.getAsJsonObject("banners"), q.p("bannerKey"))) {
                views.add(e.deepCopy());
            }
            return obj("statusCode", "200", "msg", "成功", "bannerViews", views);
        });
        s.on("api/biz/gl/app/v1/paygoods/list.htm", q -> obj("statusCode", "200", "msg", "成功", "glPayGoodsViews", s.data.get("goods")));
        s.on("api/biz/gl/app/v1/payorder/generateOrder.htm", this::generateOrder);
        s.on("api/biz/gl/app/v1/payorder/create.htm", this::postOrder);
        s.on("api/ec/site/v1/suggestionEntitys/add.htm", q -> {
            if (q.p("content").isEmpty() && q.p("yourPhone").isEmpty()) {
                return res("10101", "请输入内容");
            }
            JsonObject row = StubServer.GSON.toJsonTree(q.p).getAsJsonObject();
            JsonObject u = q.user();
            row.addProperty("partyId", u == null ? "" : str(u, "id"));
            row.addProperty("createTime", System.currentTimeMillis());
            s.suggestions.add(row);
            return res("200", "提交成功");
        });
    }

    private Object login(StubServer.Req q) {
        JsonObject a = s.byPhone(q.p("phone"));
        if (a == null) {
            return res("20201", "该手机号未注册");
        }
        if (str(a, "passWord").isEmpty() || !str(a, "passWord").equals(q.p("passWord"))) {
            return res("20202", "密码错误");
        }
        return signedIn(a);
    }

    private JsonObject signedIn(JsonObject a) {
        return obj("statusCode", "200", "msg", "登录成功", "sid", s.signIn(a), "partyView", StubServer.view(a));
    }

    /** Signs in with a WeChat/QQ/Apple id; an unknown id gets a new account without a phone. */
    private Object thirdLogin(StubServer.Req q) {
        String field = StubServer.PLATFORM.get(q.p("platform"));
        if (field == null || q.p("openid").isEmpty()) {
            return res("10101", "参数为空");
        }
        JsonObject a = s.byField(field, q.p("openid"));
        if (a == null) {
            a = s.newAccount("");
            a.addProperty(field, q.p("openid"));
        }
        return signedIn(a);
    }

    private static JsonObject bound(String code, String msg, JsonObject a) {
        return obj("statusCode", code, "msg", msg, "bindUserId", a == null ? null : str(a, "id"));
    }

    /** Binds a third-party id to the signed-in (or named by phone) account. */
    private Object bindingThird(StubServer.Req q) {
        String field = StubServer.PLATFORM.get(q.p("platform"));
        if (field == null || q.p("openid").isEmpty()) {
            return res("10101", "参数为空");
        }
        JsonObject a = q.user() != null ? q.user() : s.byPhone(q.p("phone"));
        if (a == null) {
            return noLogin();
        }
        JsonObject holder = s.byField(field, q.p("openid"));
        if (holder != null && holder != a && !str(holder, "phone").isEmpty()) {
            return bound("10108", "该第三方账号已绑定其他手机号", null);
        }
        if (!str(a, field).isEmpty() && !str(a, field).equals(q.p("openid"))) {
            return bound("10109", "该手机号已绑定其他第三方账号", null);
        }
        if (holder != null && holder != a) {
            s.absorb(holder, a);
        }
        a.addProperty(field, q.p("openid"));
        return bound("200", "绑定成功", a);
    }

    private Object unbindingThird(StubServer.Req q) {
        String field = StubServer.PLATFORM.get(q.p("platform"));
        JsonObject a = field == null ? null : q.user() != null ? q.user() : s.byField(field, q.p("openid"));
        if (a == null || q.p("openid").isEmpty() || !q.p("openid").equals(str(a, field))) {
            return bound("10404", "未绑定该第三方账号", null);
        }
        if (str(a, "phone").isEmpty()) {
            return bound("10110", "请先绑定手机号", null);
        }
        a.addProperty(field, "");
        return bound("200", "解绑成功", a);
    }

    /**
     * Gives the third-party account signed in a phone: a phone that already has an account takes
     * the third-party id (and what the phoneless account held), otherwise the account gets the
     * phone and the password sent.
     */
    private Object bindingPhone(StubServer.Req q) {
        String field = StubServer.PLATFORM.get(q.p("platform"));
        JsonObject third = field == null ? null : s.byField(field, q.p("openid"));
        third = third != null ? third : q.user();
        if (third == null) {
            return noLogin();
        }
        if (!str(third, "phone").isEmpty()) {
            return bound("10108", "该账户已绑定手机号", null);
        }
        JsonObject owner = s.byPhone(q.p("phone"));
        if (owner != null && field != null && !str(owner, field).isEmpty() && !str(owner, field).equals(q.p("openid"))) {
            return bound("20208", "该手机号已被绑定", null);
        }
        if (owner == null && q.p("password").isEmpty()) {
            return bound("10101", "请设置密码", null);
        }
        JsonObject error = s.checkCode(q.p("phone"), q.p("smsCode"), true);
        if (error != null) {
            return bound(str(error, "statusCode"), str(error, "msg"), null);
        }
        if (owner != null) {
            if (field != null) {
                owner.addProperty(field, q.p("openid"));
            }
            s.absorb(third, owner);
            return bound("200", "绑定成功", owner);
        }
        third.addProperty("phone", q.p("phone"));
        third.addProperty("passWord", q.p("password"));
        return bound("200", "绑定成功", third);
    }

    /**
     * Sends an SMS code (written to stdout: the SMS service is a stand-in). The v2 form must carry
     * secretKey = md5(md5(phone + "-" + salt + "-" + yyyyMMddHHmm)) for one of the salts the app
     * uses (data.json smsSignSalts), this minute or the one before.
     */
    private Object sendCode(StubServer.Req q, boolean signed) {
        String phone = q.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return res("10102", "请输入正确的手机号");
        }
        if (signed && !signOk(phone, q.p("secretKey"))) {
            return res("10103", "签名校验失败");
        }
        JsonObject a = s.byPhone(phone);
        boolean binding = q.p.containsKey("isBindingPhone");
        if (!binding && "YES".equals(q.p("isRegister")) && a != null) {
            return res("20203", "该手机号已注册");
        }
        if (!binding && "NO".equals(q.p("isRegister")) && a == null) {
            return res("20201", "该手机号未注册");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[stub-server] SMS to +" + q.p("prix") + " " + phone + ": 您的验证码是" + code + "，5分钟内有效。");
        JsonObject r = res("200", "验证码已发送");
        if (binding) {
            r.addProperty("isBound", a != null ? 1 : 0);
        }
        return r;
    }

    private boolean signOk(String phone, String key) {
        long now = System.currentTimeMillis();
        for (JsonElement salt : arr(s.data, "smsSignSalts")) {
            for (long back = 0; back <= 1; back++) {
                String minute = new SimpleDateFormat("YYYYMMddHHmm").format(new Date(now - back * 60000));
                if (StubServer.md5(StubServer.md5(phone + "-" + salt.getAsString() + "-" + minute)).equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object register(StubServer.Req q) {
        if (!q.p("phone").matches("1\\d{10}")) {
            return res("10102", "请输入正确的手机号");
        }
        if (q.p("passWord").isEmpty()) {
            return res("10101", "请输入密码");
        }
        if (s.byPhone(q.p("phone")) != null) {
            return res("20203", "该手机号已注册");
        }
        JsonObject error = s.checkCode(q.p("phone"), q.p("smsCode"), true);
        if (error != null) {
            return error;
        }
        s.newAccount(q.p("phone")).addProperty("passWord", q.p("passWord"));
        return res("200", "注册成功");
    }

    private Object resetPassword(StubServer.Req q) {
        JsonObject a = s.byPhone(q.p("phone"));
        if (a == null) {
            return res("20201", "该手机号未注册");
        }
        JsonObject error = s.checkCode(q.p("phone"), q.p("smsCode"), true);
        if (error != null) {
            return error;
        }
        a.addProperty("passWord", q.p("passWord"));
        return res("200", "密码已重置");
    }

    private Object changePassword(StubServer.Req q) {
        JsonObject a = q.user() != null ? q.user() : s.byPhone(q.p("phone"));
        if (a == null) {
            return noLogin();
        }
        if (!str(a, "passWord").equals(q.p("oldPassWord"))) {
            return res("20202", "原密码错误");
        }
        a.addProperty("passWord", q.p("passWord"));
        return res("200", "密码已修改");
    }

    private Object update(StubServer.Req q) {
        JsonObject a = q.who("partyId");
        if (a == null) {
            return noLogin();
        }
        for (String k : new String[]{"age", "city", "profile", "province", "realName", "addr", "sex"}) {
            if (q.p.containsKey(k)) {
                a.addProperty(k, q.p(k));
            }
        }
        return res("200", "修改成功");
    }

    /** Unregisters: checks the SMS code of the account's phone, then forgets the account. */
    private Object unregister(StubServer.Req q) {
        JsonObject a = q.who("partyId");
        if (a == null) {
            return noLogin();
        }
        if (!str(a, "phone").isEmpty()) {
            JsonObject error = s.checkCode(str(a, "phone"), q.p("smsCode"), true);
            if (error != null) {
                return error;
            }
        }
        s.forget(a);
        return result("200", "注销成功", str(a, "id"));
    }

    /** Needs a live session (84512 otherwise), then answers the profile of partyId. */
    private Object userInfo(StubServer.Req q) {
        JsonObject u = q.user();
        if (u == null) {
            return noLogin();
        }
        JsonObject a = q.p("partyId").isEmpty() ? u : s.accounts.get(q.p("partyId"));
        return a == null ? res("10404", "用户不存在") : result("200", "成功", StubServer.view(a));
    }

    private Object batchSetUsage(StubServer.Req q) {
        JsonObject sent = StubServer.json(q.p("usageJsonStr"));
        if (sent == null) {
            return res("10101", "参数错误");
        }
        for (JsonElement row : arr(sent, "datas")) {
            s.usage.add(row.getAsJsonObject().deepCopy());
        }
        return res("200", "成功");
    }

    /** Mails the account's personal information (the mail service is a stand-in: it goes to stdout). */
    private Object sendInfoToMailbox(StubServer.Req q) {
        JsonObject a = q.who("partyId");
        if (a == null) {
            return noLogin();
        }
        if (!q.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return res("10102", "请输入正确的邮箱");
        }
        StringBuilder body = new StringBuilder("您在医拍即合的个人信息如下：\n");
        String[][] rows = {{"用户ID", "id"}, {"姓名", "realName"}, {"手机号", "phone"}, {"性别", "sex"}, {"年龄", "age"},
                {"省份", "province"}, {"城市", "city"}, {"详细地址", "addr"}, {"头像", "profile"}, {"微信", "wxid"},
                {"QQ", "qqid"}, {"Apple ID", "appleid"}, {"云存储空间(字节)", "maxMemory"}};
        for (String[] row : rows) {
            body.append(row[0]).append("：").append(str(a, row[1])).append('\n');
        }
        s.mail(q.p("email"), "个人信息导出", body.toString());
        return res("200", "发送成功");
    }

    /** Draws up an order for a storage plan; it stays unpaid (nothing here takes a payment). */
    private Object generateOrder(StubServer.Req q) {
        JsonObject a = q.who("partyId");
        if (a == null) {
            return noLogin();
        }
        JsonObject goods = null;
        for (JsonElement g : arr(s.data, "goods")) {
            goods = str(g.getAsJsonObject(), "id").equals(q.p("goodsId")) ? g.getAsJsonObject() : goods;
        }
        if (goods == null) {
            return res("10404", "商品不存在");
        }
        long now = System.currentTimeMillis();
        long oldEnd = num(a, "memoryExpirationTime");
        int type = q.num("orderType", 0);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(type == 2 && oldEnd > now ? oldEnd : now);
        long begin = end.getTimeInMillis();
        end.add(Calendar.YEAR, (int) num(goods, "termOfValidity"));
        JsonObject order = obj("orderNum", "GL" + StubServer.now("yyyyMMddHHmmss") + s.newId(), "partyId", str(a, "id"),
                "goodsId", str(goods, "id"), "orderType", type, "goodsPrice", goods.get("price"),
                "favorablePrice", goods.get("favorablePrice"), "paidInAmount", goods.get("favorablePrice"),
                "goodsName", str(goods, "goodsName"), "memorySize", goods.get("memorySize"),
                "termOfValidity", goods.get("termOfValidity"), "memoryBeginTime", num(a, "memoryBeginTime"),
                "memoryExpirationTime", oldEnd, "currentMemoryBeginTime", begin,
                "currentMemoryExpirationTime", end.getTimeInMillis(), "payState", "unpaid");
        orders.add(order);
        return obj("statusCode", "200", "msg", "订单已生成", "glPayOrderView", order);
    }

    /** Submits a drawn-up order; no payment ever completes it. */
    private Object postOrder(StubServer.Req q) {
        for (JsonObject order : orders) {
            if (str(order, "orderNum").equals(q.p("orderNum"))) {
                return obj("statusCode", "200", "msg", "订单已提交，待支付", "glPayOrderView", order);
            }
        }
        return res("10404", "订单不存在");
    }
}
