/*
 * Part of the stand-in for the app's backend (Urls.URL_NEWADDRESS): home config, version check,
 * cities, cinemas, movies, showtimes, seat maps, goods of a showtime and subscriptions (follow a cinema
 * or a movie), all computed from the seeded catalogue and the current orders.
 */
package com.lanbezo.cinema.stub;

import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.stub.BackendStub.Api;
import com.lanbezo.cinema.stub.BackendStub.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static com.lanbezo.cinema.stub.Store.*;

final class CatalogApi {
    /** Movies per page of the city lists; MovieListAdapter takes fewer than 6 rows as the last page. */
    private static final int MOVIE_PAGE = 6;
    private final Store st;

    CatalogApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Api> m) {
        m.put("/home/systemConfig", this::systemConfig);
        m.put("/home/checkClientVersion", this::checkVersion);
        m.put("/home/getUseLicense", r -> o("licenseContent", st.seed.get("license")));
        m.put("/home/getHotCityList", r -> o("hotCityList", st.cities.values().stream().filter(c -> c.getBooleanValue("hot")).collect(Collectors.toList())));
        m.put("/cinema/listCinemaByCityId", this::cinemasByCity);
        m.put("/cinema/listCinemaByMovieId", this::cinemasByMovie);
        m.put("/cinema/getCinemaDetail", r -> o("cinema", detail(st.cinema(r.num("cinemaId")))));
        m.put("/cinema/getConsumeTips", r -> o("respStatus", 0, "tips", st.cinema(r.num("cinemaId")).get("consumeTips")));
        m.put("/movie/listHotMovieByCityId", r -> o("hotMovieList", page(briefs(hot(r.num("cityId")), r), r.num("pageIndex"), MOVIE_PAGE)));
        m.put("/movie/listComingSoonMovieByCityId", r -> o("comingSoonMovieList", page(briefs(comingSoon(), r), r.num("pageIndex"), MOVIE_PAGE)));
        m.put("/movie/listMovieIdByType", this::movieIds);
        m.put("/movie/getMovie", this::movie);
        m.put("/movie/still", this::stills);
        m.put("/showtime/cinemaIndex", this::cinemaIndex);
        m.put("/showtime/listShowtimeByCinemaIdAndMovieId", this::schedule);
        m.put("/showtime/listShowtimeByCinemaIdsAndMovieId", this::schedules);
        m.put("/showtime/OnlineSeatsByShowtimeId", this::seatMap);
        m.put("/goods/getValidGoodsListByShowtimeId", this::goods);
        m.put("/subscription/subscribe", this::subscribe);
        m.put("/subscription/cancelSubscribe", this::cancelSubscribe);
        m.put("/subscription/listSubscribeCinema", this::subscribedCinemas);
        m.put("/subscription/listSubscribeMovie", r -> o("movieList", page(briefs(subscribedMovies(r.user()), r), r.num("pageIndex"), 10)));
    }

    private JSONObject systemConfig(Req r) {
        Map<String, Object> cfg = new LinkedHashMap<>(st.seed.getJSONObject("config"));
        cfg.put("h5BaseHost", st.base + "/");
        cfg.put("tongPiaoExchangeUrl", st.base + "/act/exchange/");
        cfg.put("pastimeGameUrl", st.base + "/GameProject/request.html");
        cfg.put("fulisheUrl", st.base + "/act/welfare/index.html");
        cfg.put("userHomeShareUrl", st.base + "/act/share/index.html");
        return o("configList", cfg.entrySet().stream().map(e -> o("key", e.getKey(), "value", e.getValue())).collect(Collectors.toList()));
    }

    /** Compares the client's version (h.av, e.g. "4.4.1") with the seeded newest and lowest supported ones. */
    private JSONObject checkVersion(Req r) {
        JSONObject v = st.seed.getJSONObject("clientVersion");
        String mine = r.h.getString("av") == null ? "0" : r.h.getString("av");
        return o("needUpdate", older(mine, v.getString("versionNew")), "mustUpdate", older(mine, v.getString("minVersion")), "versionNew", v.get("versionNew"),
                "updateClientUrl", v.get("updateClientUrl"), "updateDescription", v.get("updateDescription"));
    }

    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    // ---- cinemas --------------------------------------------------------------------------------

    private double dist(JSONObject c, Req r) {
        if (r.str("latitude").isEmpty() || r.str("longitude").isEmpty()) return 0;
        JSONObject g = c.getJSONObject("gCoord");
        return distance(r.dbl("latitude"), r.dbl("longitude"), g.getDoubleValue("latitude"), g.getDoubleValue("longitude"));
    }

    private JSONObject listItem(JSONObject c, Req r) {
        List<JSONObject> halls = st.halls.values().stream().filter(h -> h.get("cinemaId").equals(c.get("cinemaId"))).collect(Collectors.toList());
        long seats = halls.stream().mapToLong(h -> st.seats(h, 0, null).stream().filter(s -> s.getLongValue("seatId") > 0).count()).sum();
        boolean tickets = st.upcoming().stream().anyMatch(s -> s.get("cinemaId").equals(c.get("cinemaId")) && onSale(s));
        return st.cinemaBrief(c).fluentPut("id", c.get("cinemaId")).fluentPut("distance", dist(c, r)).fluentPut("hallCount", halls.size())
                .fluentPut("seatCount", seats).fluentPut("canBuyTicket", tickets).fluentPut("canBuyGoods", c.get("canBuyGoods")).fluentPut("canBuyCard", c.get("canBuyCard"));
    }

    private List<JSONObject> nearest(List<JSONObject> cinemas, Req r) {
        return cinemas.stream().map(c -> listItem(c, r)).sorted(Comparator.comparingDouble(c -> c.getDoubleValue("distance"))).collect(Collectors.toList());
    }

    private JSONObject cinemasByCity(Req r) {
        String key = r.str("searchKey");
        List<JSONObject> cs = st.cinemas.values().stream().filter(c -> c.getLongValue("cityId") == r.num("cityId")
                && (c.getString("cinemaName").contains(key) || c.getString("address").contains(key))).collect(Collectors.toList());
        return o("cinemaList", page(nearest(cs, r), r.num("pageIndex"), 10), "gdSearchResult", page(places(r.num("cityId"), key, r), r.num("pageIndex"), 10));
    }

    /** The map's place search: the city's seeded places whose name or address holds the keyword, nearest first. */
    private List<JSONObject> places(long cityId, String key, Req r) {
        if (key.isEmpty()) return new ArrayList<>();
        return list(st.seed, "places").stream().filter(p -> p.getLongValue("cityId") == cityId && (p.getString("name").contains(key) || p.getString("address").contains(key)))
                .map(p -> o("name", p.get("name"), "address", p.get("address"), "coord", p.get("coord"), "distance", dist(o("gCoord", p.get("coord")), r)))
                .sorted(Comparator.comparingDouble(p -> p.getDoubleValue("distance"))).collect(Collectors.toList());
    }

    /** Cinemas of the city that show the movie on the chosen day (first day with showtimes if none), with the version/language filter. */
    private JSONObject cinemasByMovie(Req r) {
        long movieId = r.num("movieId"), filter = r.num("versionOrLanguageId");
        String key = r.str("searchKey");
        Set<Long> city = st.cityCinemaIds(r.num("cityId"));
        List<JSONObject> sts = st.upcoming().stream().filter(s -> s.getLongValue("movieId") == movieId && city.contains(s.getLong("cinemaId"))).collect(Collectors.toList());
        List<String> versions = distinct(st.showtimes.values(), "version"), languages = distinct(st.showtimes.values(), "language");
        List<JSONObject> vl = distinct(sts, "version").stream().map(v -> o("id", 1 + versions.indexOf(v), "desc", v)).collect(Collectors.toList());
        List<JSONObject> ll = distinct(sts, "language").stream().map(v -> o("id", 100 + languages.indexOf(v), "desc", v)).collect(Collectors.toList());
        sts.removeIf(s -> filter > 0 && filter != 1 + versions.indexOf(s.getString("version")) && filter != 100 + languages.indexOf(s.getString("language")));
        TreeSet<Long> dates = sts.stream().map(s -> s.getLong("showDate")).collect(Collectors.toCollection(TreeSet::new));
        long day = dates.contains(r.num("showtimeDate")) ? r.num("showtimeDate") : dates.isEmpty() ? 0 : dates.first();
        Set<Long> ids = sts.stream().filter(s -> s.getLongValue("showDate") == day).map(s -> s.getLong("cinemaId")).collect(Collectors.toSet());
        List<JSONObject> cs = st.cinemas.values().stream().filter(c -> ids.contains(c.getLong("cinemaId")) && c.getString("cinemaName").contains(key)).collect(Collectors.toList());
        return o("showtimeDateList", new ArrayList<>(dates), "cinemaList", page(nearest(cs, r), r.num("pageIndex"), 10), "versionList", vl, "languageList", ll);
    }

    private static List<String> distinct(java.util.Collection<JSONObject> sts, String key) {
        return sts.stream().map(s -> s.getString(key)).distinct().collect(Collectors.toList());
    }

    private JSONObject detail(JSONObject c) {
        return st.cinemaBrief(c).fluentPut("businessStartTime", c.get("businessStartTime")).fluentPut("businessEndTime", c.get("businessEndTime"))
                .fluentPut("cinemaNotice", c.get("cinemaNotice")).fluentPut("consumeTips", c.get("consumeTips")).fluentPut("featureList", c.get("featureList"));
    }

    private JSONObject cinemaIndex(Req r) {
        JSONObject c = st.cinema(r.num("cinemaId"));
        Set<Long> visitors = st.visits.getOrDefault(c.getLong("cinemaId"), new java.util.HashSet<>());
        JSONObject cinema = detail(c).fluentPut("subscribeId", subscribeId(r.userOrNull(), 1, c.getLongValue("cinemaId"))).fluentPut("visitCount", visitors.size())
                .fluentPut("visitUsers", visitors.stream().map(id -> o("id", id, "portraitUrl", st.users.get(id).get("portraitUrl"))).collect(Collectors.toList()));
        JSONObject out = schedule(r, c).fluentPut("cinema", cinema);
        return out.fluentPut("hotMovies", briefs(st.showing(Set.of(c.getLong("cinemaId"))), r));
    }

    // ---- movies ---------------------------------------------------------------------------------

    private List<JSONObject> hot(long cityId) {
        return st.showing(st.cityCinemaIds(cityId));
    }

    private List<JSONObject> comingSoon() {
        return st.movies.values().stream().filter(m -> m.getLongValue("releaseDate") > now()).collect(Collectors.toList());
    }

    private List<JSONObject> subscribedMovies(JSONObject user) {
        Set<Long> ids = list(user, "subscriptions").stream().filter(s -> s.getIntValue("type") == 2).map(s -> s.getLong("sourceId")).collect(Collectors.toSet());
        return st.movies.values().stream().filter(m -> ids.contains(m.getLong("movieId"))).collect(Collectors.toList());
    }

    static long subscribeId(JSONObject user, int type, long sourceId) {
        if (user == null) return 0;
        return list(user, "subscriptions").stream().filter(s -> s.getIntValue("type") == type && s.getLongValue("sourceId") == sourceId)
                .mapToLong(s -> s.getLongValue("subscribeId")).findFirst().orElse(0);
    }

    private int followers(JSONObject m) {
        long id = m.getLongValue("movieId");
        return m.getIntValue("followCount") + (int) st.users.values().stream().filter(u -> subscribeId(u, 2, id) > 0).count();
    }

    /** HotMovieData: buyTicketStatus 1 when the movie has a showtime on sale (in the caller's city, if known). */
    private List<JSONObject> briefs(List<JSONObject> movies, Req r) {
        Set<Long> city = r.num("cityId") > 0 ? st.cityCinemaIds(r.num("cityId")) : st.cinemas.keySet();
        return movies.stream().map(m -> o("movieId", m.get("movieId"), "movieTitle", m.get("movieTitle"), "rate", m.get("rate"),
                "shortDescription", m.get("shortDescription"), "posterUrl", m.get("posterUrl"), "logoUrl", m.get("posterUrl"), "releaseDate", m.get("releaseDate"),
                "buyTicketStatus", st.upcoming().stream().anyMatch(s -> s.get("movieId").equals(m.get("movieId")) && city.contains(s.getLong("cinemaId")) && onSale(s)) ? 1 : 0,
                "followCount", followers(m), "subscribeId", subscribeId(r.userOrNull(), 2, m.getLongValue("movieId")))).collect(Collectors.toList());
    }

    /** The ids in the order of the list the tapped row came from. */
    private JSONObject movieIds(Req r) {
        String type = r.str("movieIdType");
        List<JSONObject> ms = "cityComingSoon".equals(type) ? comingSoon() : "subscriptionMovie".equals(type) ? subscribedMovies(r.user())
                : "cinemaHotMovie".equals(type) ? st.showing(Set.of(r.num("cinemaId"))) : hot(r.num("cityId"));
        return o("movieIdList", ms.stream().map(m -> m.getLong("movieId")).collect(Collectors.toList()));
    }

    private JSONObject movieOf(long id) {
        JSONObject m = st.movies.get(id);
        if (m == null) throw fail(-1, "影片不存在");
        return m;
    }

    private List<JSONObject> stillList(JSONObject m) {
        return m.getJSONArray("stills").stream().map(u -> o("url", u, "urlOfBig", u)).collect(Collectors.toList());
    }

    private JSONObject movie(Req r) {
        JSONObject m = movieOf(r.num("movieId"));
        JSONObject out = briefs(List.of(m), r).get(0);
        for (String k : new String[]{"doubanRate", "imdbRate", "plot", "duration", "hasEgg", "eggCount", "tagList", "emotionList", "movieViewTipList",
                "actorList", "directorList", "producerList", "boxOffice", "trailer"}) out.put(k, m.get(k));
        return o("movie", out.fluentPut("posterUrlOfBig", m.get("posterUrl")).fluentPut("logoLandscapeUrl", m.get("posterUrl"))
                .fluentPut("stillList", stillList(m)).fluentPut("userIsFollow", out.getLongValue("subscribeId") > 0));
    }

    private JSONObject stills(Req r) {
        JSONObject m = movieOf(r.num("movieId"));
        List<JSONObject> s = stillList(m);
        if ("1".equals(r.str("includeMainHaibao"))) s.add(0, o("url", m.get("posterUrl"), "urlOfBig", m.get("posterUrl")));
        return o("stills", s);
    }

    // ---- showtimes and seats --------------------------------------------------------------------

    private JSONObject schedule(Req r) {
        if (!st.cinemas.containsKey(r.num("cinemaId"))) throw fail(-19, "影院不存在");
        return schedule(r, st.cinema(r.num("cinemaId")));
    }

    /** A cinema's upcoming showtimes of the movie (else of its first showing movie), one group per schedule day. */
    private JSONObject schedule(Req r, JSONObject c) {
        List<JSONObject> showing = st.showing(Set.of(c.getLong("cinemaId")));
        long movieId = r.num("movieId") > 0 ? r.num("movieId") : showing.isEmpty() ? 0 : showing.get(0).getLongValue("movieId");
        Map<Long, List<JSONObject>> days = new LinkedHashMap<>();
        st.upcoming().stream().filter(s -> s.get("cinemaId").equals(c.get("cinemaId")) && s.getLongValue("movieId") == movieId)
                .forEach(s -> days.computeIfAbsent(s.getLong("showDate"), k -> new ArrayList<>()).add(st.showtimeView(s, r.userOrNull())));
        return o("showDates", new ArrayList<>(days.keySet()), "movies", briefs(showing, r),
                "showtimes", days.entrySet().stream().map(e -> o("showDate", e.getKey(), "showtimes", e.getValue())).collect(Collectors.toList()));
    }

    /** Per cinema: the movie's showtimes (of the chosen day, if given), or without a movie today's next showtimes. */
    private JSONObject schedules(Req r) {
        long movieId = r.num("movieId"), day = r.num("showtimeDate") > 0 ? r.num("showtimeDate") : movieId > 0 ? 0 : st.day0;
        List<JSONObject> out = new ArrayList<>();
        for (Object id : r.arr("cinemaIds")) {
            JSONObject c = st.cinemas.get(Long.valueOf(id.toString()));
            if (c == null) continue;
            out.add(o("cinema", st.cinemaBrief(c), "showtimes", st.upcoming().stream().filter(s -> s.get("cinemaId").equals(c.get("cinemaId"))
                    && (movieId == 0 || s.getLongValue("movieId") == movieId) && (day == 0 || s.getLongValue("showDate") == day))
                    .map(s -> st.showtimeView(s, r.userOrNull())).collect(Collectors.toList())));
        }
        return o("cinemaAndShowtimesList", out);
    }

    private JSONObject seatMap(Req r) {
        JSONObject s = st.showtime(r.num("showtimeId")), user = r.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> seats = st.seats(st.halls.get(s.getLong("hallId")), s.getLongValue("showtimeId"), rows);
        String mine = st.orders.values().stream().filter(x -> user != null && x.getLongValue("userId") == user.getLongValue("userId")
                && x.getLongValue("showtimeId") == s.getLongValue("showtimeId") && OrderApi.unpaid(x)).map(x -> x.getString("orderId")).findFirst().orElse("");
        JSONObject m = st.movies.get(s.getLong("movieId"));
        JSONObject out = o("isSale", onSale(s) ? 10 : 0, "orderId", mine, "rowList", rows, "seats", seats, "hall", st.hallInfo(s),
                "cinema", st.cinemaBrief(st.cinema(s.getLongValue("cinemaId"))), "movie", o("movieId", m.get("movieId"), "movieTitle", m.get("movieTitle")),
                "showtime", st.showtimeView(s, user));
        return onSale(s) ? out : out.fluentPut("respStatus", -13).fluentPut("respMsg", "该场次已停止售票");
    }

    /** GoodListBean: the charged price is the first priceList entry whose cinemaCardId is not -1. */
    private JSONObject goods(Req r) {
        JSONObject s = st.showtime(r.num("showtimeId"));
        return o("goodsList", st.goods.values().stream().filter(g -> g.getJSONArray("cinemaIds").contains(s.getIntValue("cinemaId"))
                && g.getIntValue("stock") > 0 && g.getLongValue("validEndTime") > now()).map(g -> o("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"),
                "goodsDesc", g.get("goodsDesc"), "goodsLogoUrl", g.get("goodsLogoUrl"), "unit", g.get("unit"), "validEndTime", g.get("validEndTime"),
                "maxSelectCount", Math.min(g.getIntValue("maxSelectCount"), g.getIntValue("stock")), "priceList", List.of(
                        o("cinemaCardId", -1, "cinemaCardName", "影院价", "priceBasic", g.get("originPrice"), "priceService", 0, "cardType", 0),
                        o("cinemaCardId", 0, "cinemaCardName", "线上价", "priceBasic", g.get("price"), "priceService", 0, "cardType", 0)))).collect(Collectors.toList()));
    }

    // ---- subscriptions --------------------------------------------------------------------------

    /** Idempotent per (user, type, source). Type 1 with a movie's id (as one list sends) counts as a movie. */
    private JSONObject subscribe(Req r) {
        JSONObject u = r.user();
        long src = r.num("sourceId");
        int type = (int) r.num("subscribeType");
        if (type == 1 && !st.cinemas.containsKey(src) && st.movies.containsKey(src)) type = 2;
        if (type == 1 ? !st.cinemas.containsKey(src) : type != 2 || !st.movies.containsKey(src)) throw fail(-1, "订阅对象不存在");
        long id = subscribeId(u, type, src);
        if (id == 0) list(u, "subscriptions").add(o("subscribeId", id = st.next(), "type", type, "sourceId", src));
        return o("subscribeId", id, "respMsg", "订阅成功");
    }

    private JSONObject cancelSubscribe(Req r) {
        if (!list(r.user(), "subscriptions").removeIf(s -> s.getLongValue("subscribeId") == r.num("subscribeId"))) throw fail(-1, "订阅不存在");
        return o("respMsg", "已取消订阅");
    }

    private JSONObject subscribedCinemas(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : list(r.user(), "subscriptions"))
            if (s.getIntValue("type") == 1) {
                JSONObject c = st.cinema(s.getLongValue("sourceId"));
                out.add(st.cinemaBrief(c).fluentPut("distance", dist(c, r)).fluentPut("subscribeId", s.get("subscribeId"))
                        .fluentPut("hotMovies", briefs(st.showing(Set.of(c.getLong("cinemaId"))), r)));
            }
        return o("cinemaList", out);
    }
}
