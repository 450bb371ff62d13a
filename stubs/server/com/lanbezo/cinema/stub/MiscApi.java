/*
 * Part of the stand-in for the app's backend (Urls.URL_NEWADDRESS) and for the other outside addresses
 * current code loads: notices, counters, the message box, feedback, the portrait set, the image upload host (signed
 * policy, files kept and served back), the H5 game/mall endpoints of the JS bridge, the web pages of
 * CApplication's H5 hosts (appInvoke gateway with its sign check, exchange/welfare/share pages calling
 * the LanbezoJSBridge) and WeChat's oauth2 code-for-token swap used by WXEntryActivity.
 */
package com.lanbezo.cinema.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.stub.BackendStub.Api;
import com.lanbezo.cinema.stub.BackendStub.Page;
import com.lanbezo.cinema.stub.BackendStub.Req;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static com.lanbezo.cinema.stub.Store.*;

final class MiscApi {
    private final Store st;
    private final String secret = digits(12);
    final List<JSONObject> feedbacks = new ArrayList<>();
    /** Uploaded files by path ("/img/up/..."). */
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, Integer> counters = new HashMap<>();

    MiscApi(Store st) {
        this.st = st;
        for (JSONObject n : list(st.seed, "notices"))
            n.fluentPut("validStartTime", st.day0 + n.getIntValue("validStartDays") * DAY).fluentPut("validEndTime", st.at(n.getIntValue("validEndDays")))
                    .fluentPut("activityEndTime", st.at(n.getIntValue("activityEndDays"))).put("lastUpdateTime", now());
    }

    void register(Map<String, Api> m, Map<String, Page> pages) {
        m.put("/notify/getNotifyList", this::notices);
        m.put("/notify/getNotifyInfo", r -> o("notify", list(st.seed, "notices").stream().filter(n -> n.getLongValue("notifyId") == r.num("notifyId"))
                .map(this::notice).findFirst().orElseThrow(() -> fail(-1, "通知不存在"))));
        m.put("/counter/addCount", r -> {
            counters.merge(r.str("sourceType") + ":" + r.str("countObjectId"), 1, Integer::sum);
            return new JSONObject();
        });
        m.put("/messagebox/listMessageBoxByUserId", this::messages);
        m.put("/messagebox/setAllUnreadMessageIsReadedByUserId", r -> o("readCount", list(r.user(), "messages").stream()
                .filter(x -> x.getIntValue("readStatus") == 0).peek(x -> x.put("readStatus", 1)).count()));
        m.put("/messagebox/getUnreadCountByUserId", r -> o("unreadCount", list(r.user(), "messages").stream().filter(x -> x.getIntValue("readStatus") == 0).count()));
        m.put("/image/getUploadImageData", this::uploadData);
        m.put("/feedback/addFeedback", this::feedback);
        m.put("/user/updateUserPortrait", this::portrait);
        m.put("/pastime/getUserGameData", r -> game(r.user()));
        m.put("/pastime/startPlayGame", this::startGame);
        m.put("/pastime/finishPlayGame", this::finishGame);
        m.put("/pastime/cancelRound", r -> {
            if (r.user().getJSONObject("rounds") == null || r.user().getJSONObject("rounds").remove("" + r.num("roundId")) == null) throw fail(-1, "本局不存在");
            return game(r.user()).fluentPut("roundId", r.num("roundId"));
        });
        m.put("/pastime/receiveChest", this::receiveChest);
        m.put("/mall/getGroupGoodsList", r -> o("goodsList", st.seed.get("mallGoods")));
        m.put("/mall/buyGoods", this::buyGoods);
        pages.put("/upload", this::upload);
        pages.put("/img/", this::image);
        pages.put("/act/api/appInvoke", this::appInvoke);
        pages.put("/act/", this::webPage);
        pages.put("/GameProject/", this::webPage);
        pages.put("/sns/oauth2/access_token", this::wxAccessToken);
    }

    // ---- notices and messages -------------------------------------------------------------------

    private JSONObject notice(JSONObject n) {
        JSONObject v = o();
        for (String k : new String[]{"notifyId", "notifyType", "title", "notifyContent", "notifyImageUrl", "jumpType", "jumpUrl", "imageJumpUrlType", "movieId",
                "validStartTime", "validEndTime", "activityEndTime", "lastUpdateTime"}) v.put(k, n.get(k));
        return v;
    }

    /** Notices of the city (or of all cities) changed since lastPullTime and still valid, with their show conditions. */
    private JSONObject notices(Req r) {
        List<JSONObject> ns = list(st.seed, "notices").stream().filter(n -> (n.getJSONArray("cityIds").isEmpty() || n.getJSONArray("cityIds").contains((int) r.num("cityId")))
                && n.getLongValue("validEndTime") > now() && n.getLongValue("lastUpdateTime") > r.num("lastPullTime")).collect(Collectors.toList());
        List<JSONObject> conditions = new ArrayList<>();
        for (JSONObject n : ns)
            for (JSONObject c : list(n, "conditions"))
                conditions.add(c.clone().fluentPut("notifyId", n.get("notifyId")).fluentPut("validStartTime", n.get("validStartTime"))
                        .fluentPut("validEndTime", n.get("validEndTime")));
        return o("notifyList", ns.stream().map(this::notice).collect(Collectors.toList()), "conditionList", conditions);
    }

    private JSONObject messages(Req r) {
        List<JSONObject> all = list(r.user(), "messages").stream().sorted(Comparator.comparingLong((JSONObject x) -> x.getLongValue("pushTime")).reversed()).map(x -> {
            JSONObject v = o("titleList", List.of(), "headerImageUrl", "", "movieId", 0, "cinemaId", 0, "orderId", 0, "shareData", o("title", "", "content", "", "url", "", "shareLogoUrl", ""));
            v.putAll(x);
            v.remove("minutesAgo");
            return v;
        }).collect(Collectors.toList());
        return o("messageList", page(all, r.num("pageIndex"), 10));
    }

    // ---- feedback and image upload --------------------------------------------------------------

    /** One signed upload slot per image: policy = base64 {path, until}, signature = hash of policy and a server secret. */
    private JSONObject uploadData(Req r) {
        String category = r.str("imageCategory").isEmpty() ? "user" : r.str("imageCategory"), format = r.str("imageFormat").isEmpty() ? "png" : r.str("imageFormat");
        List<JSONObject> slots = new ArrayList<>();
        for (int i = 0; i < Math.max(1, r.num("imageCount")); i++) {
            String path = category + "/" + st.next() + "." + format;
            String policy = Base64.getEncoder().encodeToString(o("path", path, "until", now() + 10 * MIN).toJSONString().getBytes(StandardCharsets.UTF_8));
            slots.add(o("uploadPath", path, "paramList", List.of(o("key", "policy", "value", policy), o("key", "signature", "value", sha(policy + secret)))));
        }
        return o("dataType", category, "uploadHostUrl", st.base + "/upload", "uploadImageList", slots);
    }

    /** The upload host: multipart fields policy + signature + the file; answers {code:200, url} (HTTP 200 either way). */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        if (type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(sep < 0 ? "" : part.substring(0, sep));
                if (!name.find()) continue;
                String value = part.substring(sep + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (part.substring(0, sep).contains("filename=")) file = value.getBytes(StandardCharsets.ISO_8859_1);
                else fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String policy = fields.getOrDefault("policy", "");
        JSONObject p = policy.isEmpty() ? null : JSON.parseObject(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
        JSONObject out;
        if (p == null || !sha(policy + secret).equals(fields.get("signature")) || p.getLongValue("until") < now()) out = o("code", 403, "msg", "签名无效");
        else if (file == null || file.length == 0) out = o("code", 400, "msg", "没有文件");
        else {
            images.put("/img/up/" + p.getString("path"), file);
            out = o("code", 200, "url", st.base + "/img/up/" + p.getString("path"));
        }
        BackendStub.sendJson(ex, out);
    }

    /** Uploaded images as they came; any other image path gets a small generated PNG. */
    private void image(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] bytes = images.get(path);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, new Color(path.hashCode() | 0x404040).getRGB() ^ (x / 12 + y / 12) % 2 * 0x202020);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        }
        BackendStub.send(ex, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", bytes);
    }

    /** Keeps the feedback as it came; its images must be ones uploaded here. */
    private JSONObject feedback(Req r) {
        if (r.str("feedbackContent").isEmpty()) throw fail(-1, "请填写反馈内容");
        for (Object url : r.arr("imageList"))
            if (!images.containsKey(url.toString().replace(st.base, ""))) throw fail(-1, "图片无效，请重新上传");
        JSONObject u = r.userOrNull();
        feedbacks.add(r.b.clone().fluentPut("userId", u == null ? 0 : u.get("userId")).fluentPut("createTime", now()));
        return o("respMsg", "感谢您的反馈");
    }

    /** The user's new portrait: an image uploaded here; getUserInfo returns it from now on. */
    private JSONObject portrait(Req r) {
        JSONObject u = r.user();
        if (!images.containsKey(r.str("portraitUrl").replace(st.base, ""))) throw fail(-1, "图片无效，请重新上传");
        u.put("portraitUrl", r.str("portraitUrl"));
        return o("respMsg", "头像已更新");
    }

    // ---- H5 game and mall (through the JS bridge) ------------------------------------------------

    private JSONObject game(JSONObject u) {
        return o("goldCount", u.getIntValue("gold"), "chestCount", u.getIntValue("chests"), "playCount", u.getIntValue("played"));
    }

    private JSONObject startGame(Req r) {
        JSONObject u = r.user();
        long round = st.next();
        if (!u.containsKey("rounds")) u.put("rounds", new JSONObject());
        u.getJSONObject("rounds").put("" + round, o("gameId", r.num("gameId"), "cinemaId", r.str("playInCinemaId"), "start", now()));
        return game(u).fluentPut("roundId", round).fluentPut("gameId", r.num("gameId"));
    }

    /** Ends an open round: its gold (at most 100) is added; every third finished round earns a chest. */
    private JSONObject finishGame(Req r) {
        JSONObject u = r.user();
        if (u.getJSONObject("rounds") == null || u.getJSONObject("rounds").remove("" + r.num("roundId")) == null) throw fail(-1, "本局不存在或已结束");
        long gold = Math.max(0, Math.min(100, r.num("goldCount")));
        u.put("gold", u.getIntValue("gold") + gold);
        u.put("played", u.getIntValue("played") + 1);
        if (u.getIntValue("played") % 3 == 0) u.put("chests", u.getIntValue("chests") + 1);
        return game(u).fluentPut("roundId", r.num("roundId")).fluentPut("roundGold", gold);
    }

    private JSONObject receiveChest(Req r) {
        JSONObject u = r.user();
        if (u.getIntValue("chests") < 1) throw fail(-1, "没有可领取的宝箱");
        u.put("chests", u.getIntValue("chests") - 1);
        u.put("gold", u.getIntValue("gold") + 20);
        return game(u).fluentPut("chestId", r.num("chestId")).fluentPut("chestGold", 20);
    }

    /** Gold buys mall goods, delivered as vouchers of the user's last (or city's first) cinema. */
    private JSONObject buyGoods(Req r) {
        JSONObject u = r.user();
        JSONObject g = list(st.seed, "mallGoods").stream().filter(x -> x.getLongValue("goodsId") == r.num("goodsId")).findFirst().orElseThrow(() -> fail(-1, "商品不存在"));
        long count = Math.max(1, r.num("count")), cost = g.getLongValue("goldPrice") * count;
        if (u.getIntValue("gold") < cost) throw fail(-1, "金币不足");
        u.put("gold", u.getIntValue("gold") - cost);
        long cinema = u.getLongValue("lastVisitCinemaId") > 0 ? u.getLongValue("lastVisitCinemaId") : st.cityCinemaIds(u.getLongValue("cityId")).stream().sorted().findFirst().orElse(101L);
        for (int i = 0; i < count; i++)
            list(u, "vouchers").add(o("id", st.next(), "dataType", g.get("dataType"), "name", g.get("goodsName"), "desc", "福利社兑换", "cinemaId", cinema,
                    "exchangeType", 0, "exchangeDesc", "到店出示即可", "validEnd", st.at(g.getIntValue("days")), "status", 0));
        return game(u).fluentPut("goodsId", g.get("goodsId"));
    }

    // ---- web pages and WeChat ------------------------------------------------------------------

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Util.getStringH5Url's gateway: sign = md5(cinemaId + token + reqTime + activityUrl); then on to the page with the token. */
    private void appInvoke(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> q = query(ex);
        String url = q.getOrDefault("activityUrl", ""), token = q.getOrDefault("loginToken", "");
        if (url.isEmpty() || !md5(q.get("cinemaId") + token + q.get("reqTime") + url).equalsIgnoreCase(q.getOrDefault("sign", ""))) {
            BackendStub.send(ex, 403, "text/html;charset=utf-8", "<html><head><title>签名错误</title></head><body>签名错误</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Location", url + (url.contains("?") ? "&" : "?") + "loginToken=" + token);
        BackendStub.send(ex, 302, "text/plain", new byte[0]);
    }

    /** A small page per web address the app opens; it hands its share data to the app's LanbezoJSBridge. The exchange page redeems a code; the welfare page shows gold and mall goods and buys them through the bridge. */
    private void webPage(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        String title = path.contains("exchange") ? "兑换码" : path.contains("welfare") ? "福利社" : path.contains("share") ? "我的观影主页" : path.contains("Game") ? "游戏" : "活动详情";
        String form = !path.contains("exchange") ? "" : "<input id='code' placeholder='请输入兑换码'><button id='go' onclick='ex()'>兑换</button><p id='msg'></p>"
                + "<script>function ex(){fetch('/api4/cinemaCard/exchangeTongPiao',{method:'POST',headers:{'Content-Type':'application/json'},"
                + "body:JSON.stringify({h:{c:new URLSearchParams(location.search).get('loginToken')||''},b:{code:document.getElementById('code').value}})})"
                + ".then(function(r){return r.json()}).then(function(j){document.getElementById('msg').textContent=j.respMsg})}</script>";
        if (path.contains("welfare")) form = "<p id='gold'></p><ul id='goods'></ul><script>function call(m,p){LanbezoJSBridge.invoke(m,JSON.stringify(p))}"
                + "function showGold(j){document.getElementById('gold').textContent='金币 '+JSON.parse(j).goldCount}"
                + "function showGoods(j){var ul=document.getElementById('goods');(JSON.parse(j).goodsList||[]).forEach(function(g){var li=document.createElement('li');"
                + "li.textContent=g.goodsName+' '+g.goldPrice+'金币';li.onclick=function(){call('buyGoods',{goodsId:g.goodsId,count:1,callback:'bought'})};ul.appendChild(li)})}"
                + "function bought(j){var r=JSON.parse(j);alert(r.respMsg);if(r.respStatus==1)showGold(j)}"
                + "if(window.LanbezoJSBridge){call('getUserGameData',{callback:'showGold'});call('getGroupGoodsList',{callback:'showGoods'})}</script>";
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + form + "<script>if(window.LanbezoJSBridge)LanbezoJSBridge.invoke('setShareData',JSON.stringify({title:document.title,"
                + "desc:'" + title + " - 蓝贝影城',img:'" + st.base + "/img/share.png',url:location.href.split('?')[0]}));</script></body></html>";
        BackendStub.send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** WeChat's code swap: the identity is plainly derived from the code the (stand-in) WeChat SDK handed out. */
    private void wxAccessToken(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> q = query(ex);
        String code = q.getOrDefault("code", "");
        // Any non-empty code with any non-empty appid gets tokens here, and the secret and
        // grant_type parameters are never checked, unlike WeChat's real oauth2 access_token
        // endpoint, which rejects a code it did not issue, one that has expired or been used
        // already, and a wrong secret.
        BackendStub.sendJson(ex, code.isEmpty() || q.getOrDefault("appid", "").isEmpty() ? o("errcode", 40029, "errmsg", "invalid code")
                : o("access_token", "wx-token-" + code, "expires_in", 7200, "refresh_token", "wx-refresh-" + code, "openid", "wx-open-" + code,
                "scope", "snsapi_userinfo", "unionid", "wx-union-" + code));
    }
}
