/*
 * Part of the stand-in for the app's backend (Urls.URL_NEWADDRESS): accounts and sessions — keepalive,
 * SMS codes, register, password login with the XOR-hex password against a nonce, reset/change password,
 * change phone, logout, third-party (WeChat/QQ/Weibo) identities, user info and location city.
 */
package com.lanbezo.cinema.stub;

import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.stub.BackendStub.Api;
import com.lanbezo.cinema.stub.BackendStub.Req;

import java.util.Map;

import static com.lanbezo.cinema.stub.Store.*;

final class AccountApi {
    private final Store st;

    AccountApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Api> m) {
        m.put("/account/keepalive", this::keepalive);
        m.put("/account/getPasswordEncryptCode", this::nonce);
        m.put("/account/sendSms", this::sendSms);
        m.put("/account/register", this::registerUser);
        m.put("/account/login", this::login);
        m.put("/account/resetPassword", this::resetPassword);
        m.put("/account/changePassword", this::changePassword);
        m.put("/account/changeMobileNumber", this::changeMobile);
        m.put("/account/accountLogout", this::logout);
        m.put("/account/checkMobileNoThirdBindData", this::checkMobileBind);
        m.put("/thirdPartyLogin/checkThirdLoginData", this::thirdLogin);
        m.put("/thirdPartyLogin/unbindThirdAccount", this::unbind);
        m.put("/user/getUserInfo", this::userInfo);
        m.put("/user/updateUserInfo", this::updateUser);
        m.put("/user/updateLocationCity", this::updateCity);
        m.put("/user/addVisitData", this::addVisit);
        m.put("/user/getDefaultHeadImgListAndLifeStatusList", r -> o("lifeStatusList", st.seed.get("lifeStatusList")));
    }

    /** A signed-in token stays; an unknown, guest or missing one gets a fresh guest session. */
    private JSONObject keepalive(Req r) {
        if (r.userOrNull() != null) return loginResult(r.session);
        if (r.session != null) st.sessions.remove(r.session.token);
        return loginResult(st.newSession(0, r.session == null ? 1 : r.session.cityId));
    }

    /** A fresh ASCII nonce, kept for the phone if given, else for the caller's session; single use. */
    private JSONObject nonce(Req r) {
        String key = r.str("mobileNumber").isEmpty() ? (r.session == null ? "" : r.session.token) : r.str("mobileNumber");
        if (key.isEmpty()) throw fail(-1, "会话无效，请重启应用");
        StringBuilder n = new StringBuilder();
        while (n.length() < 16) n.append("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789".charAt(RND.nextInt(55)));
        st.nonces.put(key, o("nonce", n.toString(), "until", now() + 5 * MIN));
        return o("nonce", n.toString());
    }

    private String takeNonce(String key) {
        JSONObject n = st.nonces.remove(key);
        if (n == null || n.getLongValue("until") < now()) throw fail(-1, "加密码已失效，请重试");
        return n.getString("nonce");
    }

    /** Undoes the client's Util.xor: two hex digits per char, each char XOR key[i % key.length]. */
    static String unxor(String hex, String key) {
        if (key.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]*")) throw fail(-1, "密码格式错误");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < hex.length() / 2; i++)
            b.append((char) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ key.charAt(i % key.length())));
        return b.toString();
    }

    private static String newPassword(String hex, String key) {
        String p = unxor(hex, key);
        if (!p.matches("[\\x21-\\x7e]{6,12}")) throw fail(-1, "密码须为6-12位字母、数字或符号");
        return sha(p);
    }

    private JSONObject sendSms(Req r) {
        String phone = r.str("mobileNumber"), reason = r.str("reason");
        if (!phone.matches("1[3-8]\\d{9}")) throw fail(-1, "手机号格式不正确");
        JSONObject user = st.userByPhone(phone);
        if ("REG".equals(reason) && user != null) throw fail(5408, "该手机号已注册");
        if ("RESETPASSWD".equals(reason) && user == null) throw fail(-1, "该手机号未注册");
        if ("CHANGEMOBILENO".equals(reason) && user != null) throw fail(-1, "该手机号已被使用");
        if (!reason.matches("REG|RESETPASSWD|CHANGEMOBILENO")) throw fail(-1, "参数错误");
        JSONObject last = st.sms.get(phone);
        if (last != null && reason.equals(last.getString("reason")) && now() - last.getLongValue("sent") < MIN) throw fail(-1, "发送太频繁，请稍后再试");
        String code = digits(4);
        st.sms.put(phone, o("code", code, "reason", reason, "sent", now()));
        // Prints the code to standard output instead of sending a text message.
        System.out.println("[backend stand-in] SMS " + reason + " to " + phone + ": " + code);
        return o("userIsExist", user != null);
    }

    /** Checks and consumes the phone's code for that reason (5 minutes). */
    private void useSms(String phone, String reason, String code) {
        JSONObject s = st.sms.get(phone);
        if (s == null || !reason.equals(s.getString("reason")) || !s.getString("code").equals(code) || now() - s.getLongValue("sent") > 5 * MIN)
            throw fail(-1, "验证码错误或已过期");
        st.sms.remove(phone);
    }

    private void bindThird(JSONObject user, Req r) {
        String union = r.str("unionId");
        int type = (int) r.num("loginType");
        if (union.isEmpty() || type == 0) return;
        if (owner(type, union) != null) throw fail(-1, "该第三方账号已绑定其他手机号");
        user.getJSONObject("third").put("" + type, union);
    }

    private JSONObject owner(int type, String union) {
        return st.users.values().stream().filter(u -> union.equals(u.getJSONObject("third").getString("" + type))).findFirst().orElse(null);
    }

    private JSONObject registerUser(Req r) {
        String phone = r.str("mobileNumber"), code = r.str("smsCode");
        if (st.userByPhone(phone) != null) throw fail(5408, "该手机号已注册");
        useSms(phone, "REG", code);
        String pwd = newPassword(r.str("passwd"), code);
        long cityId = r.num("clientUseCityId") > 0 ? r.num("clientUseCityId") : r.session == null ? 1 : r.session.cityId;
        JSONObject u = o("userId", st.next(), "mobileno", phone, "pwd", pwd, "nickName", "", "portraitUrl", "", "gender", 0,
                "cityId", cityId, "gold", 0, "third", new JSONObject());
        bindThird(u, r);
        st.users.put(u.getLong("userId"), u);
        return st.login(u, r.session).fluentPut("respMsg", "注册成功").fluentPut("mobileNo", phone);
    }

    private JSONObject login(Req r) {
        String phone = r.str("mobileNumber");
        String nonce = takeNonce(phone);
        JSONObject u = st.userByPhone(phone);
        if (u == null || !sha(unxor(r.str("passwd"), nonce)).equals(u.getString("pwd"))) throw fail(-1, "手机号或密码错误");
        bindThird(u, r);
        if (r.num("clientUseCityId") > 0) u.put("cityId", r.num("clientUseCityId"));
        return st.login(u, r.session).fluentPut("respMsg", "登录成功").fluentPut("mobileNo", phone);
    }

    private JSONObject resetPassword(Req r) {
        String phone = r.str("mobileNumber"), code = r.str("smsCode");
        JSONObject u = st.userByPhone(phone);
        if (u == null) throw fail(-1, "该手机号未注册");
        useSms(phone, "RESETPASSWD", code);
        u.put("pwd", newPassword(r.str("password"), code));
        st.sessions.values().removeIf(s -> s.userId == u.getLongValue("userId"));
        return st.login(u, null).fluentPut("respMsg", "密码已重置");
    }

    private JSONObject changePassword(Req r) {
        JSONObject u = r.user();
        String nonce = takeNonce(r.session.token);
        if (!sha(unxor(r.str("oldPassword"), nonce)).equals(u.getString("pwd"))) throw fail(-1, "原密码错误");
        u.put("pwd", newPassword(r.str("newPassword"), nonce));
        return st.login(u, r.session).fluentPut("respMsg", "密码修改成功");
    }

    private JSONObject changeMobile(Req r) {
        JSONObject u = r.user();
        String phone = r.str("newMobileNumber");
        if (!sha(unxor(r.str("password"), takeNonce(r.session.token))).equals(u.getString("pwd"))) throw fail(-1, "密码错误");
        if (st.userByPhone(phone) != null) throw fail(-1, "该手机号已被使用");
        useSms(phone, "CHANGEMOBILENO", r.str("smsCode"));
        u.put("mobileno", phone);
        return st.login(u, r.session).fluentPut("respMsg", "手机号修改成功").fluentPut("mobileNo", phone);
    }

    private JSONObject logout(Req r) {
        long city = r.session == null ? 1 : r.session.cityId;
        if (r.session != null) st.sessions.remove(r.session.token);
        return loginResult(st.newSession(0, city)).fluentPut("respMsg", "已退出登录");
    }

    /** 1 phone has an account without this kind of identity, 2 it has one already, 3 not registered. */
    private JSONObject checkMobileBind(Req r) {
        JSONObject u = st.userByPhone(r.str("mobileNo"));
        int result = u == null ? 3 : u.getJSONObject("third").containsKey("" + r.num("loginType")) ? 2 : 1;
        return o("mobileNoBindResult", result);
    }

    private JSONObject thirdLogin(Req r) {
        String union = r.str("unionId");
        int type = (int) r.num("loginType");
        if (union.isEmpty() || type < 1 || type > 3) throw fail(-1, "第三方授权失败");
        JSONObject owner = owner(type, union), me = r.userOrNull();
        if (me != null) {
            if (owner != null && owner != me) return o("thirdBindResult", 3, "needBind", false, "thirdInfoExistStatus", 1, "respMsg", "该账号已绑定其他用户");
            me.getJSONObject("third").put("" + type, union);
            return loginResult(r.session).fluentPut("needBind", false).fluentPut("thirdBindResult", 1).fluentPut("thirdInfoExistStatus", 1).fluentPut("respMsg", "绑定成功");
        }
        if (owner != null) return st.login(owner, r.session).fluentPut("needBind", false).fluentPut("thirdBindResult", 1).fluentPut("thirdInfoExistStatus", 1).fluentPut("respMsg", "登录成功");
        return o("needBind", true, "thirdInfoExistStatus", 0, "respMsg", "请绑定手机号");
    }

    private JSONObject unbind(Req r) {
        if (r.user().getJSONObject("third").remove("" + r.num("loginType")) == null) throw fail(-1, "未绑定该账号");
        return o("respMsg", "解绑成功");
    }

    private JSONObject userInfo(Req r) {
        JSONObject u = r.user();
        return o("user", o("nickName", u.get("nickName"), "portraitUrl", u.get("portraitUrl"), "mobileno", u.get("mobileno"), "gender", u.get("gender"),
                        "birthday", u.getString("birthday") == null ? "" : u.get("birthday"),
                        "bindedThirdAccount", u.getJSONObject("third").keySet().stream().map(Integer::valueOf).sorted().collect(java.util.stream.Collectors.toList())),
                "masterCardStatus", u.containsKey("masterCard") ? u.getJSONObject("masterCard").getIntValue("masterCardStatus") : 0);
    }

    /** Changes only the profile fields sent (nickName, gender 1/2, birthday yyyy-MM-dd, portraitUrl). */
    private JSONObject updateUser(Req r) {
        JSONObject u = r.user();
        if (r.b.containsKey("nickName") && !r.str("nickName").matches(".{1,16}")) throw fail(-1, "昵称须为1-16个字");
        if (r.b.containsKey("gender") && !r.str("gender").matches("[12]")) throw fail(-1, "性别参数错误");
        if (r.b.containsKey("birthday") && !r.str("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) throw fail(-1, "生日格式错误");
        for (String k : new String[]{"nickName", "gender", "birthday", "portraitUrl"}) if (r.b.containsKey(k)) u.put(k, k.equals("gender") ? r.num(k) : r.str(k));
        return o("respMsg", "修改成功");
    }

    private JSONObject updateCity(Req r) {
        long id = r.num("cityId");
        if (!st.cities.containsKey(id)) throw fail(-1, "城市不存在");
        if (r.session != null) r.session.cityId = id;
        if (r.userOrNull() != null) r.userOrNull().put("cityId", id);
        return o("notifyList", new java.util.ArrayList<>(), "conditionList", new java.util.ArrayList<>());
    }

    private JSONObject addVisit(Req r) {
        long cinemaId = r.num("lastVisitCinemaId");
        st.cinema(cinemaId);
        JSONObject u = r.userOrNull();
        if (u != null) {
            u.put("lastVisitCinemaId", cinemaId);
            st.visits.computeIfAbsent(cinemaId, k -> new java.util.LinkedHashSet<>()).add(u.getLong("userId"));
        }
        if (r.session != null) r.session.cinemaId = cinemaId;
        return new JSONObject();
    }
}
