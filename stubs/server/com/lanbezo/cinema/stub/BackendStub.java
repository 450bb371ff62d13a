/*
 * Stands in for the app's backend server (Urls.URL_NEWADDRESS and every Urls.URL_* under it), which
 * can't be had here, and for the outside addresses current code loads: the web-page hosts of
 * CApplication, the image upload host and WXEntryActivity's WeChat code-for-token swap. It serves them
 * all on 127.0.0.1, speaking the client's envelope: POST {"h":{...,"c":token},"b":{...}} answered with
 * HTTP 200 and a flat JSON object {respStatus, respMsg, currentTime, ...bean fields}. State is in
 * memory, seeded from stubs/data/backend-seed.json; the endpoints live in AccountApi, CatalogApi,
 * OrderApi, CardApi and MiscApi.
 */
package com.lanbezo.cinema.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BackendStub {
    /** One endpoint: reads the request, returns the bean fields (respStatus 1 unless it sets one). */
    interface Api {
        JSONObject call(Req r);
    }

    /** A non-envelope address (web page, image, upload, WeChat swap). */
    interface Page {
        void serve(HttpExchange ex, byte[] body) throws IOException;
    }

    /** The request as the handlers read it: params "b" (leniently typed), the session of "h.c". */
    static final class Req {
        final JSONObject b, h;
        final Store.Session session;
        final Store st;

        Req(Store st, JSONObject req) {
            this.st = st;
            Object b = req.get("b");
            this.b = b instanceof String ? JSON.parseObject((String) b) : b instanceof JSONObject ? (JSONObject) b : new JSONObject();
            h = req.containsKey("h") ? req.getJSONObject("h") : new JSONObject();
            session = st.sessions.get(h.getString("c"));
        }

        String str(String k) {
            String v = b.getString(k);
            return v == null ? "" : v.trim();
        }

        long num(String k) {
            try {
                return Math.round(Double.parseDouble(str(k)));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double dbl(String k) {
            try {
                return Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        List<Object> arr(String k) {
            Object v = b.get(k);
            if (v instanceof String && ((String) v).startsWith("[")) return JSON.parseArray((String) v);
            return v instanceof List ? new ArrayList<>((List<?>) v) : new ArrayList<>();
        }

        /** The signed-in user (passportType 2), or null for a guest or no session. */
        JSONObject userOrNull() {
            return session != null && session.type == 2 ? st.users.get(session.userId) : null;
        }

        JSONObject user() {
            JSONObject u = userOrNull();
            if (u == null) throw Store.fail(-1000, "请先登录");
            return u;
        }
    }

    private static BackendStub shared;
    final Store store;
    private final HttpServer server;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private final OrderApi orders;
    private final MiscApi misc;

    private BackendStub(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        new AccountApi(store).register(apis);
        new CatalogApi(store).register(apis);
        orders = new OrderApi(store);
        orders.register(apis);
        new CardApi(store).register(apis);
        misc = new MiscApi(store);
        misc.register(apis, pages);
        orders.seedOrders();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on a free port of 127.0.0.1. */
    public static BackendStub start() {
        return start(0);
    }

    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** One stand-in for the whole JVM, with the app's address settings pointed at it. */
    public static synchronized BackendStub shared() {
        if (shared == null) shared = start().pointAppHere();
        return shared;
    }

    public String baseUrl() {
        return store.base;
    }

    /** The value for Urls.URL_NEWADDRESS (system property cinema.api). */
    public String apiUrl() {
        return store.base + "/api4";
    }

    /** Sets the system properties the app reads its addresses from (before Urls / CApplication load). */
    public BackendStub pointAppHere() {
        System.setProperty("cinema.api", apiUrl());
        System.setProperty("cinema.h5BaseHost", baseUrl() + "/");
        System.setProperty("cinema.tongPiaoExchangeUrl", baseUrl() + "/act/exchange/");
        System.setProperty("cinema.pastimeGameUrl", baseUrl() + "/GameProject/request.html");
        System.setProperty("cinema.userHomeShareUrl", baseUrl() + "/act/share/index.html");
        System.setProperty("cinema.wxApi", baseUrl());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone (any reason), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            JSONObject s = store.sms.get(phone);
            return s == null ? null : s.getString("code");
        }
    }

    /** The billing stand-in's word that the order is paid; false if it can no longer be paid. */
    public boolean markPaid(String orderId) {
        synchronized (store) {
            orders.expire();
            return orders.pay(store.orders.get(orderId));
        }
    }

    /** A copy of the order's server-side state (orderStatus, payStatus, seatIds, totalPrice, ...), or null. */
    public JSONObject order(String orderId) {
        synchronized (store) {
            JSONObject o = store.orders.get(orderId);
            return o == null ? null : o.clone();
        }
    }

    /** The seats of the showtime that orders hold (locked or sold). */
    public Set<Long> seatsTaken(long showtimeId) {
        synchronized (store) {
            orders.expire();
            return store.taken(showtimeId);
        }
    }

    /** The feedback received so far, as it came. */
    public List<JSONObject> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(misc.feedbacks);
        }
    }

    /** The bytes uploaded to the image host for that URL, or null. */
    public byte[] uploadedImage(String url) {
        synchronized (store) {
            return misc.images.get(url.replace(store.base, ""));
        }
    }

    /** How often the app counted the object under that source type (e.g. "notify_click", a push message id). */
    public int counted(String sourceType, String objectId) {
        synchronized (store) {
            return misc.counters.getOrDefault(sourceType + ":" + objectId, 0);
        }
    }

    /** The live seed data (e.g. "clientVersion"), for tests that change what the server offers. */
    public JSONObject seed() {
        return store.seed;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            synchronized (store) {
                for (Map.Entry<String, Page> p : pages.entrySet())
                    if (path.startsWith(p.getKey())) {
                        p.getValue().serve(ex, body);
                        return;
                    }
                Api api = apis.get(path.startsWith("/api4/") ? path.substring(5) : path);
                if (api == null) {
                    send(ex, 404, "text/plain", ("no such address: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                orders.expire();
                JSONObject out;
                try {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    out = api.call(new Req(store, text.isEmpty() ? new JSONObject() : JSON.parseObject(text)));
                    out.putIfAbsent("respStatus", 1);
                    out.putIfAbsent("respMsg", "操作成功");
                } catch (Store.Fail f) {
                    out = Store.o("respStatus", f.code, "respMsg", f.getMessage());
                }
                out.put("currentTime", System.currentTimeMillis());
                sendJson(ex, out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void sendJson(HttpExchange ex, Object json) throws IOException {
        send(ex, 200, "application/json;charset=utf-8",
                JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The README's start: {@code BackendStub [port]} serves until the process ends. */
    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on " + stub.baseUrl() + "  (-Dcinema.api=" + stub.apiUrl() + ")");
    }
}
