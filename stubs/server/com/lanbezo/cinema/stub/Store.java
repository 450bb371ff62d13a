/*
 * Part of the stand-in for the app's backend (Urls.URL_NEWADDRESS), which can't be had here: the
 * in-memory state, seeded from stubs/data/backend-seed.json, and the helpers the handler classes share
 * (sessions, cities, cinemas, showtimes, seat maps, prices, paging).
 */
package com.lanbezo.cinema.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Store {
    static final long MIN = 60000L, DAY = 1440 * MIN;
    static final SecureRandom RND = new SecureRandom();

    final String base;
    final JSONObject seed;
    /** Today 00:00 in Beijing time (GMT+8), the origin of every relative time in the seed. */
    final long day0 = Math.floorDiv(System.currentTimeMillis() + 480 * MIN, DAY) * DAY - 480 * MIN;
    final Map<Long, JSONObject> cities = new LinkedHashMap<>(), cinemas = new LinkedHashMap<>(), halls = new HashMap<>(),
            movies = new LinkedHashMap<>(), showtimes = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** phone -> {code, reason, sent}; nonce key (phone or token) -> {nonce, until}. */
    final Map<String, JSONObject> sms = new HashMap<>(), nonces = new HashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<Long, Set<Long>> visits = new HashMap<>();
    long seq = 900000;

    static final class Session {
        String token;
        long userId, cityId, cinemaId;
        int type;
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    Store(String base) throws Exception {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/backend-seed.json")) {
            seed = (JSONObject) absolute(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
        }
        for (JSONObject c : list(seed, "cities")) cities.put(c.getLong("id"), c);
        for (JSONObject c : list(seed, "cinemas")) cinemas.put(c.getLong("cinemaId"), c);
        for (JSONObject h : list(seed, "halls")) halls.put(h.getLong("hallId"), h);
        for (JSONObject g : list(seed, "goods")) goods.put(g.getLong("goodsId"), g.fluentPut("validEndTime", at(g.getIntValue("validDays"))));
        for (JSONObject m : list(seed, "movies")) movies.put(m.getLong("movieId"), m.fluentPut("releaseDate", day0 + m.getIntValue("releaseDays") * DAY));
        for (JSONObject s : list(seed, "schedules"))
            for (Object d : s.getJSONArray("days"))
                for (Object t : s.getJSONArray("times")) {
                    String[] hm = t.toString().split(":");
                    long start = day0 + ((Integer) d) * DAY + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * MIN;
                    long id = 1000 + showtimes.size();
                    showtimes.put(id, o("showtimeId", id, "cinemaId", s.get("cinemaId"), "hallId", s.get("hallId"), "movieId", s.get("movieId"),
                            "showDate", day0 + ((Integer) d) * DAY, "startPlayTime", start,
                            "endPlayTime", start + movies.get(s.getLong("movieId")).getIntValue("duration") * MIN, "endSaleTime", start - 15 * MIN,
                            "version", s.get("version"), "language", s.get("language"), "priceBasic", s.get("priceBasic"),
                            "priceService", s.get("priceService"), "cinemaPrice", s.get("cinemaPrice")));
                }
        for (JSONObject a : list(seed, "accounts")) {
            a.put("pwd", sha(a.getString("password")));
            for (String k : new String[]{"redPackets", "vouchers", "passes", "memberCards", "filmBestCards"})
                for (JSONObject it : list(a, k)) it.put("validEnd", at(it.getIntValue("days")));
            for (JSONObject m : list(a, "messages")) m.put("pushTime", System.currentTimeMillis() - m.getLongValue("minutesAgo") * MIN);
            for (JSONObject m : list(a, "masterCardOrders")) m.put("createTime", day0 + m.getIntValue("createDays") * DAY);
            users.put(a.getLong("userId"), a);
        }
    }

    /** Seed paths like "img/x.png" or "act/..." become addresses on this stand-in. */
    private Object absolute(Object v) {
        if (v instanceof String && ((String) v).matches("(img|act|download)/.*")) return base + "/" + v;
        if (v instanceof JSONObject) ((JSONObject) v).replaceAll((k, x) -> absolute(x));
        if (v instanceof JSONArray) ((JSONArray) v).replaceAll(this::absolute);
        return v;
    }

    // ---- small helpers --------------------------------------------------------------------------

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(JSONObject o, String key) {
        if (!o.containsKey(key)) o.put(key, new JSONArray());
        return (List<JSONObject>) (List<?>) o.getJSONArray(key);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    long next() {
        return ++seq;
    }

    /** End of the day that lies {@code days} from today. */
    long at(int days) {
        return day0 + (days + 1) * DAY - 1;
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(RND.nextInt(10));
        return b.toString();
    }

    static String sha(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject page(List<?> all, long pageIndex, int size) {
        int from = (int) Math.max(0, (Math.max(pageIndex, 1) - 1) * size);
        return o("pageTotal", (all.size() + size - 1) / size, "data", from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size)));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return Math.round(12742000 * Math.asin(Math.sqrt(a)));
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    // ---- sessions -----------------------------------------------------------------------------

    Session newSession(long userId, long cityId) {
        Session s = new Session();
        s.token = String.format("%016x%016x", RND.nextLong(), RND.nextLong());
        s.userId = userId;
        s.type = userId > 0 ? 2 : 1;
        s.cityId = cityId;
        sessions.put(s.token, s);
        return s;
    }

    /** A fresh signed-in session for the user; the caller's old session, if any, ends. */
    JSONObject login(JSONObject user, Session old) {
        if (old != null) sessions.remove(old.token);
        Session s = newSession(user.getLongValue("userId"), user.getLongValue("cityId"));
        s.cinemaId = user.getLongValue("lastVisitCinemaId");
        return loginResult(s);
    }

    static JSONObject loginResult(Session s) {
        return o("loginResult", o("credential", s.token, "passportType", s.type, "userId", s.userId, "cinemaId", s.cinemaId, "cinemaCityId", s.cityId));
    }

    JSONObject userByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.getString("mobileno"))).findFirst().orElse(null);
    }

    // ---- catalogue ----------------------------------------------------------------------------

    JSONObject cinema(long id) {
        JSONObject c = cinemas.get(id);
        if (c == null) throw fail(-1, "影院不存在");
        return c;
    }

    JSONObject showtime(long id) {
        JSONObject s = showtimes.get(id);
        if (s == null) throw fail(-13, "场次不存在");
        return s;
    }

    /** Showtimes not yet started, by start time. */
    List<JSONObject> upcoming() {
        return showtimes.values().stream().filter(s -> s.getLongValue("startPlayTime") > now())
                .sorted(java.util.Comparator.comparingLong(s -> s.getLongValue("startPlayTime"))).collect(Collectors.toList());
    }

    static boolean onSale(JSONObject st) {
        return now() < st.getLongValue("endSaleTime");
    }

    /** Movies that have upcoming showtimes in the given cinemas, in seed order. */
    List<JSONObject> showing(Set<Long> cinemaIds) {
        Set<Long> ids = upcoming().stream().filter(s -> cinemaIds.contains(s.getLong("cinemaId"))).map(s -> s.getLong("movieId")).collect(Collectors.toSet());
        return movies.values().stream().filter(m -> ids.contains(m.getLong("movieId"))).collect(Collectors.toList());
    }

    Set<Long> cityCinemaIds(long cityId) {
        return cinemas.values().stream().filter(c -> c.getLongValue("cityId") == cityId).map(c -> c.getLong("cinemaId")).collect(Collectors.toSet());
    }

    // ---- seats --------------------------------------------------------------------------------

    /** Seats held by orders that are not cancelled (locked until their pay deadline, or sold). */
    Set<Long> taken(long showtimeId) {
        Set<Long> t = new HashSet<>();
        for (JSONObject ord : orders.values())
            if (ord.getLongValue("showtimeId") == showtimeId && List.of(0, 10, 30).contains(ord.getIntValue("orderStatus")))
                for (Object id : ord.getJSONArray("seatIds")) t.add(((Number) id).longValue());
        return t;
    }

    /**
     * The hall's full row-major grid: rows of the layout string, 'o' normal, 'd' wheelchair, 'L'/'R' the
     * two halves of a couple seat, anything else no seat (placeholder: seatId 0, seatType 4). Seat id =
     * (y+1)*100 + x+1. Rows without seats get no name.
     */
    List<JSONObject> seats(JSONObject hall, long showtimeId, List<JSONObject> rowList) {
        Set<Long> taken = showtimeId > 0 ? taken(showtimeId) : new HashSet<>();
        List<JSONObject> out = new ArrayList<>();
        List<String> layout = seed.getJSONObject("layouts").getJSONArray(hall.getString("layout")).toJavaList(String.class);
        int rowNo = 0, y = 0, width = layout.stream().mapToInt(String::length).max().orElse(0);
        for (String r : layout) {
            String row = String.format("%-" + width + "s", r);
            boolean hasSeats = row.matches(".*[odLR].*");
            if (hasSeats) rowNo++;
            if (rowList != null) rowList.add(o("rowId", y, "rowName", hasSeats ? "" + rowNo : ""));
            int seatNo = 0;
            for (int x = 0; x < row.length(); x++) {
                int type = "odLR".indexOf(row.charAt(x));
                if (type < 0) {
                    out.add(o("seatId", 0, "seatName", "", "seatType", 4, "status", 3, "x", x, "y", y, "areaId", "0", "seatNumber", 0));
                    continue;
                }
                long id = (y + 1) * 100L + x + 1;
                seatNo++;
                out.add(o("seatId", id, "seatName", rowNo + "排" + seatNo + "座", "seatType", type, "status", taken.contains(id) ? 3 : 2,
                        "x", x, "y", y, "areaId", "0", "seatNumber", seatNo));
            }
            y++;
        }
        return out;
    }

    JSONObject hallInfo(JSONObject st) {
        JSONObject hall = halls.get(st.getLong("hallId"));
        List<JSONObject> seats = seats(hall, st.getLongValue("showtimeId"), null);
        List<String> rows = seed.getJSONObject("layouts").getJSONArray(hall.getString("layout")).toJavaList(String.class);
        return o("hallId", hall.get("hallId"), "hallName", hall.get("hallName"), "seatRowCount", rows.size(), "seatColumnCount", rows.get(0).length(),
                "totalSeatCount", seats.stream().filter(s -> s.getLongValue("seatId") > 0).count(),
                "totalValidSeatCount", seats.stream().filter(s -> s.getIntValue("status") == 2).count());
    }

    // ---- prices (fen) -------------------------------------------------------------------------

    /** Member prices of the cinema cards that cover the showtime's cinema. */
    List<JSONObject> memberPrices(JSONObject st) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject card : list(seed, "cinemaCards"))
            if (card.getJSONArray("cinemaIds").contains(st.getIntValue("cinemaId")))
                out.add(o("id", card.get("cinemaCardId"), "cinemaCardId", card.get("cinemaCardId"), "cinemaCardName", card.get("cinemaCardName"),
                        "memberPrice", st.getLongValue("priceBasic") * card.getIntValue("rate") / 100, "servicePrice", st.get("priceService"),
                        "cardType", 0, "lowestPrice", true));
        return out;
    }

    JSONObject priceList(JSONObject st) {
        return o("showtimeId", st.get("showtimeId"), "priceBasic", st.get("priceBasic"), "priceService", st.get("priceService"),
                "cinemaPrice", st.get("cinemaPrice"), "lowestPrice", false, "memberPriceList", memberPrices(st));
    }

    /** The user's valid member card whose cinema card covers the cinema, or null. */
    JSONObject memberCard(JSONObject user, long cinemaId) {
        if (user == null) return null;
        for (JSONObject c : list(user, "memberCards"))
            if (c.getLongValue("validEnd") > now() && c.getIntValue("status") == 0)
                for (JSONObject card : list(seed, "cinemaCards"))
                    if (card.get("cinemaCardId").equals(c.get("cinemaCardId")) && card.getJSONArray("cinemaIds").contains((int) cinemaId)) return c;
        return null;
    }

    /** Ticket price with the given cinema card (0 = none): member price + service, else basic + service. */
    long ticketPrice(JSONObject st, long cinemaCardId) {
        for (JSONObject mp : memberPrices(st))
            if (mp.getLongValue("cinemaCardId") == cinemaCardId) return mp.getLongValue("memberPrice") + mp.getLongValue("servicePrice");
        return st.getLongValue("priceBasic") + st.getLongValue("priceService");
    }

    /** Entry 0 is what the user pays (with the member card they hold), entry 1 the reference price. */
    List<JSONObject> displayPrices(JSONObject st, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject card = memberCard(user, st.getLongValue("cinemaId"));
        for (JSONObject mp : memberPrices(st))
            if (card != null && mp.get("cinemaCardId").equals(card.get("cinemaCardId")))
                out.add(o("priceBasic", mp.get("memberPrice"), "priceService", mp.get("servicePrice"), "cinemaCardId", mp.get("cinemaCardId"), "cinemaCardName", mp.get("cinemaCardName")));
        out.add(o("priceBasic", st.get("priceBasic"), "priceService", st.get("priceService"), "cinemaCardId", 0, "cinemaCardName", "普通会员"));
        return out;
    }

    /** The showtime as the client's MovieOrderTimeBean / ShowTimesBean / ShowTimeBean read it. */
    JSONObject showtimeView(JSONObject st, JSONObject user) {
        JSONObject m = movies.get(st.getLong("movieId"));
        return o("showtimeId", st.get("showtimeId"), "movieId", st.get("movieId"), "movieTitle", m.get("movieTitle"), "startPlayTime", st.get("startPlayTime"),
                "endPlayTime", st.get("endPlayTime"), "endSaleTime", st.get("endSaleTime"), "versionDesc", st.get("version"), "version", st.get("version"),
                "language", st.get("language"), "hall", hallInfo(st), "buyTicketStatus", onSale(st) ? 1 : 3, "isTicket", onSale(st) ? 1 : 0, "showtimeTip", "",
                "displayPriceList", displayPrices(st, user), "priceList", priceList(st));
    }

    JSONObject cinemaBrief(JSONObject c) {
        return o("cinemaId", c.get("cinemaId"), "cinemaName", c.get("cinemaName"), "address", c.get("address"), "cinemaAddress", c.get("address"),
                "gCoord", c.get("gCoord"), "phoneNumberList", c.get("phoneNumberList"));
    }

    /** The cinemas an item applies to ([] = all), grouped by city as the pop-up lists read them. */
    List<JSONObject> byCity(List<Object> cinemaIds) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject city : cities.values()) {
            List<JSONObject> cs = cinemas.values().stream().filter(c -> c.getLongValue("cityId") == city.getLongValue("id")
                    && (cinemaIds.isEmpty() || cinemaIds.contains(c.getIntValue("cinemaId")))).map(this::cinemaBrief).collect(Collectors.toList());
            if (!cs.isEmpty()) out.add(o("city", o("id", city.get("id"), "name", city.get("name")), "cinemaList", cs));
        }
        return out;
    }

    List<String> cinemaNames(List<Object> cinemaIds) {
        return cinemas.values().stream().filter(c -> cinemaIds.isEmpty() || cinemaIds.contains(c.getIntValue("cinemaId")))
                .map(c -> c.getString("cinemaName")).collect(Collectors.toList());
    }
}
