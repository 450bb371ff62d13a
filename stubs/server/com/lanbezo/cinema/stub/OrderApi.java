/*
 * Part of the stand-in for the app's backend (Urls.URL_NEWADDRESS): order confirmation offers, orders
 * that lock seats until their pay deadline, the order states the client polls for, payment (only on
 * the billing stand-in's word, BackendStub.markPaid, or when nothing is owed), cancel, order lists and
 * the counter redemption of goods.
 */
package com.lanbezo.cinema.stub;

import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.stub.BackendStub.Api;
import com.lanbezo.cinema.stub.BackendStub.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.lanbezo.cinema.stub.Store.*;

final class OrderApi {
    static final long PAY_WINDOW = 15 * MIN;
    private final Store st;
    /** While seeding, orders of past showtimes (the account's history) may be made. */
    private boolean seeding;

    OrderApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Api> m) {
        m.put("/order/getOrderConfirmCanUseCouponList", this::offers);
        m.put("/order/CreateOrder", this::create);
        m.put("/order/GetOrderStatus", this::status);
        m.put("/order/GetOrderInfo", r -> info(own(r, -50)));
        m.put("/order/CancelOrder", this::cancelOrder);
        m.put("/pay/OnlineTicketPayTypeList", this::payTypes);
        m.put("/pay/GetThirdPartyPayData", this::payData);
        m.put("/order/getOrderActivityGoods", this::activityGoods);
        m.put("/order/getOrderRedpackShareInfo", this::shareInfo);
        m.put("/cardPackage/getMyOrderListOfAll", r -> orderList(r, false));
        m.put("/cardPackage/getMyOrderListOfUnPaid", r -> orderList(r, true));
        m.put("/cardPackage/deleteOrderListByIds", this::delete);
        m.put("/cardPackage/getMasterCardOrderById", this::masterCardOrder);
        m.put("/cardPack/exchangeGoods", this::exchangeGoods);
    }

    static boolean unpaid(JSONObject o) {
        return o.getIntValue("payStatus") == 0 && (o.getIntValue("orderStatus") == 0 || o.getIntValue("orderStatus") == 10);
    }

    private static boolean cancelled(JSONObject o) {
        return o.getIntValue("orderStatus") < 0;
    }

    /** The caller's order; a cancelled one answers {@code cancelledCode}. */
    private JSONObject own(Req r, int cancelledCode) {
        JSONObject o = st.orders.get(r.str("orderId"));
        if (o == null || o.getLongValue("userId") != r.user().getLongValue("userId")) throw fail(-1, "订单不存在");
        if (cancelled(o)) throw fail(cancelledCode, "订单已取消,请重新选座");
        return o;
    }

    // ---- coupons, red packets and passes that can pay part of an order ---------------------------

    /** SelectCouponBean for each red packet / pass of the user that is valid, unused and not held by an order. */
    List<JSONObject> offers(JSONObject u, JSONObject s, int tickets) {
        List<JSONObject> out = new ArrayList<>();
        for (String kind : new String[]{"redPackets", "passes"})
            for (JSONObject c : list(u, kind)) {
                boolean pass = kind.equals("passes");
                if (c.getLongValue("validEnd") < now() || c.getIntValue("status") != 0 || c.containsKey("orderId") || pass && c.getIntValue("remain") < 1) continue;
                boolean cinemaOk = c.getJSONArray("cinemaIds").isEmpty() || c.getJSONArray("cinemaIds").contains(s.getIntValue("cinemaId"));
                boolean movieOk = c.getJSONArray("movieIds").isEmpty() || c.getJSONArray("movieIds").contains(s.getIntValue("movieId"));
                int use = pass ? Math.min(tickets, c.getIntValue("remain")) : 1;
                out.add(o("id", c.get("id"), "couponType", pass ? 9 : 5, "name", c.get("name"), "worth", pass ? use * st.ticketPrice(s, 0) : c.getLongValue("worth"),
                        "validEndTime", c.get("validEnd"), "useCount", use, "leftCount", pass ? c.get("remain") : 1, "totalCount", pass ? c.get("total") : 1,
                        "canUsed", cinemaOk && movieOk, "notCanUseReason", !cinemaOk ? "该影院不可用" : !movieOk ? "该影片不可用" : "",
                        "target", pass ? "ticket" : c.getString("target"), "item", c));
            }
        return out;
    }

    private JSONObject offers(Req r) {
        List<JSONObject> all = offers(r.user(), st.showtime(r.num("showtimeId")), (int) Math.max(1, r.num("ticketCount")));
        JSONObject out = new JSONObject();
        for (String t : new String[]{"ticket", "goods"}) {
            List<JSONObject> mine = all.stream().filter(c -> t.equals(c.get("target"))).map(c -> {
                JSONObject v = c.clone();
                v.remove("item");
                return v;
            }).collect(Collectors.toList());
            out.put(t + "CouponList", o("validCouponList", mine.stream().filter(c -> c.getBooleanValue("canUsed")).collect(Collectors.toList()),
                    "notCanUseCouponList", mine.stream().filter(c -> !c.getBooleanValue("canUsed")).collect(Collectors.toList())));
        }
        return out;
    }

    // ---- create, states, pay, cancel ------------------------------------------------------------

    /** Locks the seats (all or none) until the pay deadline; prices the tickets, goods and coupons. */
    private JSONObject create(Req r) {
        JSONObject user = r.user();
        long uid = user.getLongValue("userId");
        if (st.orders.values().stream().anyMatch(x -> x.getLongValue("userId") == uid && unpaid(x))) throw fail(-33, "您还有未支付的订单");
        JSONObject showtime = st.showtime(r.num("showtimeId"));
        if (!onSale(showtime) && !seeding) throw fail(-14, "该场次已停止售票");
        Map<Long, JSONObject> grid = st.seats(st.halls.get(showtime.getLong("hallId")), showtime.getLongValue("showtimeId"), null).stream()
                .filter(x -> x.getLongValue("seatId") > 0).collect(Collectors.toMap(x -> x.getLong("seatId"), x -> x));
        List<Long> seatIds = new ArrayList<>();
        for (String id : r.str("seatIds").split(",")) {
            JSONObject seat = id.trim().matches("\\d+") ? grid.get(Long.valueOf(id.trim())) : null;
            if (seat == null || seatIds.contains(seat.getLong("seatId"))) throw fail(-1, "座位不存在，请重新选座");
            if (seat.getIntValue("status") != 2) throw fail(-2, "座位" + seat.getString("seatName") + "已被占用，请重新选座");
            seatIds.add(seat.getLong("seatId"));
        }
        long card = r.num("cinemaCardId");
        JSONObject memberCard = st.memberCard(user, showtime.getLongValue("cinemaId"));
        if (card != 0 && (memberCard == null || memberCard.getLongValue("cinemaCardId") != card)) throw fail(-1, "会员卡不可用");
        String orderId = String.valueOf(st.next());
        long unit = st.ticketPrice(showtime, card), ticketTotal = unit * seatIds.size(), goodsTotal = 0;
        List<JSONObject> lines = new ArrayList<>();
        for (Object e : r.arr("goodsIdAndCountList")) {
            String[] p = e.toString().split("-");
            JSONObject g = st.goods.get(Long.valueOf(p[0]));
            int count = p.length > 1 ? Integer.parseInt(p[1]) : 0;
            if (g == null || !g.getJSONArray("cinemaIds").contains(showtime.getIntValue("cinemaId")) || g.getLongValue("validEndTime") < now() || count < 1)
                throw fail(-601, "卖品已下架");
            if (g.getIntValue("stock") < count) throw fail(-600, g.getString("goodsName") + "库存不足");
            goodsTotal += g.getLongValue("price") * count;
            lines.add(o("goodsOrderId", orderId + "0" + (lines.size() + 1), "goodsId", g.get("goodsId"), "sellCount", count, "sellPrice", g.get("price"),
                    "originPrice", g.get("originPrice"), "useStatus", 0, "exchangeTime", 0));
        }
        long ticketOff = 0, goodsOff = 0;
        List<JSONObject> used = new ArrayList<>();
        List<JSONObject> offers = offers(user, showtime, seatIds.size());
        for (Object e : r.arr("useCouponList")) {
            String[] p = e.toString().split("-");
            JSONObject c = offers.stream().filter(x -> x.getString("id").equals(p[0]) && x.getString("couponType").equals(p.length > 1 ? p[1] : "")
                    && x.getBooleanValue("canUsed")).findFirst().orElseThrow(() -> fail(-1, "优惠券不可用"));
            int count = p.length > 2 ? Integer.parseInt(p[2]) : 1;
            if (c.getIntValue("couponType") == 9 && (count < 1 || count > c.getIntValue("useCount"))) throw fail(-1, "通票张数不正确");
            long worth = c.getIntValue("couponType") == 9 ? count * st.ticketPrice(showtime, 0) : c.getLongValue("worth");
            if ("ticket".equals(c.get("target"))) ticketOff = Math.min(ticketTotal, ticketOff + worth);
            else goodsOff = Math.min(goodsTotal, goodsOff + worth);
            used.add(o("item", c.get("item"), "count", count));
        }
        long total = ticketTotal - ticketOff + goodsTotal - goodsOff;
        if (r.b.containsKey("clientCalculationTotalPrice") && Math.abs(r.dbl("clientCalculationTotalPrice") - total) >= 1)
            throw fail(-1, "订单金额有变化，请重新下单");
        for (JSONObject l : lines) st.goods.get(l.getLong("goodsId")).put("stock", st.goods.get(l.getLong("goodsId")).getIntValue("stock") - l.getIntValue("sellCount"));
        for (JSONObject c : used) {
            JSONObject item = c.getJSONObject("item");
            item.put("orderId", orderId);
            if (item.containsKey("remain")) item.put("remain", item.getIntValue("remain") - c.getIntValue("count"));
        }
        st.orders.put(orderId, o("orderId", orderId, "userId", uid, "showtimeId", showtime.get("showtimeId"), "seatIds", seatIds, "cinemaCardId", card,
                "cardName", card != 0 ? memberCard.get("name") : "", "ticketPrice", unit, "ticketTotal", ticketTotal, "ticketOff", ticketOff, "goodsTotal", goodsTotal,
                "goodsOff", goodsOff, "totalPrice", total, "goods", lines, "coupons", used, "mobile", r.str("useMobileNumber"), "createTime", now(),
                "payEndTime", now() + PAY_WINDOW, "orderStatus", 0, "payStatus", 0, "refundStatus", 0, "payTime", 0, "ticketKey", "", "cleanTicketKey", ""));
        return o("orderId", orderId);
    }

    /** One step per poll: created -> 10 (seats locked); paid -> 30 (tickets issued). */
    private JSONObject status(Req r) {
        JSONObject o = own(r, -50);
        if (o.getIntValue("orderStatus") == 0) o.put("orderStatus", 10);
        else if (o.getIntValue("orderStatus") == 10 && o.getIntValue("payStatus") == 1) issue(o);
        return o("orderId", o.get("orderId"), "orderStatus", o.get("orderStatus"), "payStatus", o.get("payStatus"),
                "ticketKey", o.get("ticketKey"), "cleanTicketKey", o.get("cleanTicketKey"));
    }

    /** Records payment of an unpaid, not cancelled order; false otherwise. */
    boolean pay(JSONObject o) {
        if (o == null || !unpaid(o)) return false;
        o.put("payStatus", 1);
        o.put("payTime", now());
        return true;
    }

    private void issue(JSONObject o) {
        String key = digits(8), code = digits(6);
        o.fluentPut("orderStatus", 30).fluentPut("ticketKey", key + "|" + code).fluentPut("cleanTicketKey", key + code);
        for (JSONObject c : list(o, "coupons")) {
            JSONObject item = c.getJSONObject("item");
            if (!item.containsKey("remain")) item.fluentPut("status", 1).put("useDate", now());
        }
        JSONObject s = st.showtimes.get(o.getLong("showtimeId"));
        message(o, "出票成功", "《" + st.movies.get(s.getLong("movieId")).getString("movieTitle") + "》" + o.getJSONArray("seatIds").size() + "张票已出票，取票码" + key);
    }

    void cancel(JSONObject o, String why) {
        o.put("orderStatus", -1);
        for (JSONObject l : list(o, "goods")) st.goods.get(l.getLong("goodsId")).put("stock", st.goods.get(l.getLong("goodsId")).getIntValue("stock") + l.getIntValue("sellCount"));
        for (JSONObject c : list(o, "coupons")) {
            JSONObject item = c.getJSONObject("item");
            item.remove("orderId");
            if (item.containsKey("remain")) item.put("remain", item.getIntValue("remain") + c.getIntValue("count"));
        }
        message(o, "订单已取消", why);
    }

    /** Unpaid orders past their pay deadline are cancelled and free their seats. */
    void expire() {
        for (JSONObject o : st.orders.values())
            if (unpaid(o) && o.getLongValue("payEndTime") < now()) cancel(o, "订单" + o.get("orderId") + "超时未支付，已自动取消");
    }

    private void message(JSONObject o, String title, String text) {
        JSONObject s = st.showtimes.get(o.getLong("showtimeId"));
        list(st.users.get(o.getLong("userId")), "messages").add(o("id", st.next(), "messageType", 1, "flagTitle", title, "messageContent", text,
                "pushTime", now(), "readStatus", 0, "jumpUrlType", 3, "jumpUrl", "11", "orderId", o.getLongValue("orderId"),
                "cinemaId", s.get("cinemaId"), "movieId", s.get("movieId")));
    }

    private JSONObject cancelOrder(Req r) {
        JSONObject o = own(r, -37);
        if (!unpaid(o)) throw fail(-1, "已支付的订单不能取消");
        cancel(o, "订单" + o.get("orderId") + "已取消，座位已释放");
        return o("respMsg", "订单已取消");
    }

    /** notNeedPay only when nothing is owed after coupons and cards; such an order is paid there and then. */
    private JSONObject payTypes(Req r) {
        JSONObject o = own(r, -59);
        if (o.getLongValue("totalPrice") == 0) {
            pay(o);
            return o("notNeedPay", true, "list", new ArrayList<>());
        }
        if (!unpaid(o)) throw fail(-38, "订单已支付");
        return o("notNeedPay", false, "list", List.of(o("payTypeId", 1, "payTypeCode", "ALIPAYCASH"), o("payTypeId", 2, "payTypeCode", "WX_APP")));
    }

    /** What the client hands to the Alipay / WeChat SDK; payment itself is confirmed only by the billing stand-in. */
    private JSONObject payData(Req r) {
        JSONObject o = own(r, -59);
        if (!unpaid(o)) throw fail(-38, "订单已支付");
        String id = o.getString("orderId"), fee = String.format("%.2f", o.getLongValue("totalPrice") / 100.0);
        long type = r.num("payTypeId");
        if (type != 1 && type != 2) throw fail(-1, "不支持的支付方式");
        o.put("payChannelCode", type == 1 ? "ALIPAYCASH" : "WX_APP");
        // Unlike a real Alipay order string, whose sign Alipay requires to be made over the
        // parameters with the merchant's private key, this one names a fixed partner, and its sign
        // comes from the order id and fee alone.
        if (type == 1) return o("formXml", "partner=\"stub\"&out_trade_no=\"" + id + "\"&subject=\"电影票\"&total_fee=\"" + fee
                + "\"&notify_url=\"" + st.base + "/pay/notify\"&sign=\"" + sha(id + fee).substring(0, 32) + "\"");
        String nonce = digits(16), ts = "" + now() / 1000;
        // The prepayid here is built from the order id rather than obtained from WeChat Pay's
        // unified order call, as a real one is, and appid and partnerid are fixed; the sign covers
        // only the id, nonce and timestamp, whereas WeChat Pay signs all these fields with the
        // merchant's key.
        return o("formXml", o("appid", "stub-wx-app", "partnerid", "stub-partner", "prepayid", "wx" + id, "noncestr", nonce, "timestamp", ts,
                "package", "Sign=WXPay", "sign", sha(id + nonce + ts).substring(0, 32).toUpperCase()).toJSONString());
    }

    private JSONObject activityGoods(Req r) {
        return o("hasActivityGrant", false, "grantSuccess", false, "shareRedpackFee", activityGoodsFee(own(r, -50)), "activityGrantList", new ArrayList<>(), "joinStatus", 0);
    }

    private JSONObject shareInfo(Req r) {
        JSONObject o = own(r, -50), m = st.movies.get(st.showtimes.get(o.getLong("showtimeId")).getLong("movieId"));
        return o("shareData", o("title", "我在看《" + m.getString("movieTitle") + "》，送你观影红包", "content", m.get("shortDescription"),
                "url", st.base + "/act/share/index.html?orderId=" + o.get("orderId"), "shareLogoUrl", m.get("posterUrl")));
    }

    // ---- views and lists ------------------------------------------------------------------------

    /** orderShowStatus: 1 unpaid, 6 issuing, 2 paid, 5 done (show over), 3 refunding. */
    private int showStatus(JSONObject o) {
        int s = o.getIntValue("orderStatus");
        if (unpaid(o)) return 1;
        if (s == 40) return 3;
        if (s != 30) return 6;
        return st.showtimes.get(o.getLong("showtimeId")).getLongValue("endPlayTime") < now() ? 5 : 2;
    }

    private JSONObject goodsLine(JSONObject l, JSONObject o, boolean first) {
        JSONObject g = st.goods.get(l.getLong("goodsId"));
        long total = l.getLongValue("sellPrice") * l.getIntValue("sellCount"), off = first ? o.getLongValue("goodsOff") : 0;
        return o("goodsOrderId", l.get("goodsOrderId"), "goodsName", g.get("goodsName"), "goodsDesc", g.get("goodsDesc"), "goodsLogoUrl", g.get("goodsLogoUrl"),
                "unit", g.get("unit"), "sellCount", l.get("sellCount"), "goodsCount", l.get("sellCount"), "sellPrice", l.get("sellPrice"), "originPrice", l.get("originPrice"),
                "servicePrice", 0, "totalPrice", total - off, "totalDiscount", off, "useStatus", l.get("useStatus"), "subOrderShowStatus", l.getIntValue("useStatus") == 1 ? 5 : showStatus(o),
                "exchangeType", g.get("exchangeType"), "exchangeDesc", g.get("exchangeDesc"), "exchangeTime", l.get("exchangeTime"), "validEndTime", g.get("validEndTime"),
                "cinemaName", st.cinema(st.showtimes.get(o.getLong("showtimeId")).getLongValue("cinemaId")).get("cinemaName"), "usedCinemaCardName", "",
                "payStatus", o.get("payStatus"), "refundStatus", o.get("refundStatus"));
    }

    /** UnPayOrderInfoBean. */
    JSONObject info(JSONObject o) {
        JSONObject s = st.showtimes.get(o.getLong("showtimeId")), m = st.movies.get(s.getLong("movieId")), c = st.cinema(s.getLongValue("cinemaId"));
        Map<Long, String> names = st.seats(st.halls.get(s.getLong("hallId")), 0, null).stream().filter(x -> x.getLongValue("seatId") > 0)
                .collect(Collectors.toMap(x -> x.getLong("seatId"), x -> x.getString("seatName")));
        List<String> seatNames = o.getJSONArray("seatIds").stream().map(id -> names.get(((Number) id).longValue())).collect(Collectors.toList());
        long n = seatNames.size(), fee = s.getLongValue("priceService") * n;
        List<JSONObject> lines = list(o, "goods");
        JSONObject tickets = o("subOrderId", o.getString("orderId") + "00", "ticketKey", o.get("ticketKey"), "cleanTicketKey", o.get("cleanTicketKey"),
                "seateNames", seatNames, "hall", st.hallInfo(s), "showtime", st.showtimeView(s, st.users.get(o.getLong("userId"))), "version", s.get("version"),
                "movie", o("movieId", m.get("movieId"), "movieTitle", m.get("movieTitle"), "rate", m.getString("rate").matches("[\\d.]+") ? m.getDouble("rate") : 0,
                        "hasEgg", m.get("hasEgg"), "eggCount", m.get("eggCount")),
                "cinema", o("cinemaName", c.get("cinemaName"), "cinemaAddress", c.get("address")), "totalPrice", o.getLongValue("ticketTotal") - o.getLongValue("ticketOff"),
                "serviceFee", fee, "ticketSellPrice", o.get("ticketPrice"), "ticketTotalDiscount", o.get("ticketOff"), "subOrderTotalDiscount", o.get("ticketOff"),
                "usedCinemaCardName", o.get("cardName"), "exchangeInfo", "凭取票码到自助取票机取票", "refundStatus", o.get("refundStatus"),
                "subOrderStatus", o.get("orderStatus"), "subOrderShowStatus", showStatus(o), "priceList", st.priceList(s));
        return o("orderId", o.get("orderId"), "orderStatus", o.get("orderStatus"), "payStatus", o.get("payStatus"), "totalPrice", o.get("totalPrice"),
                "payEndTime", o.get("payEndTime"), "createTime", o.get("createTime"), "payTime", o.get("payTime"), "orderShowStatus", showStatus(o), "serviceFee", fee,
                "shareRedpackFee", activityGoodsFee(o), "notDiscountTotalPrice", o.getLongValue("ticketTotal") + o.getLongValue("goodsTotal"),
                "discountPrice", o.getLongValue("ticketOff") + o.getLongValue("goodsOff"), "payChannelCode", o.getString("payChannelCode") == null ? "" : o.get("payChannelCode"),
                "hasTicket", true, "hasGoods", !lines.isEmpty(), "hasCinemaCard", false, "type", 1, "cinema", st.cinemaBrief(c), "onlineTickets", tickets,
                "goodsOrderList", lines.stream().map(l -> goodsLine(l, o, l == lines.get(0))).collect(Collectors.toList()));
    }

    private long activityGoodsFee(JSONObject o) {
        return o.getIntValue("orderStatus") == 30 ? st.seed.getLongValue("shareRedpackPerTicket") * o.getJSONArray("seatIds").size() : 0;
    }

    private JSONObject orderList(Req r, boolean unpaidOnly) {
        JSONObject u = r.user();
        List<JSONObject> mine = st.orders.values().stream().filter(o -> o.getLongValue("userId") == u.getLongValue("userId") && !cancelled(o)
                        && !o.getBooleanValue("deleted") && (!unpaidOnly || unpaid(o))).sorted(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed())
                .map(o -> {
                    JSONObject s = st.showtimes.get(o.getLong("showtimeId"));
                    return o("orderId", o.get("orderId"), "createTime", o.get("createTime"), "payEndTime", o.get("payEndTime"), "totalPrice", o.get("totalPrice"),
                            "orderStatus", o.get("orderStatus"), "payStatus", o.get("payStatus"), "refundStatus", o.get("refundStatus"), "orderShowStatus", showStatus(o),
                            "canDelete", showStatus(o) == 5, "type", 1, "cinema", st.cinemaBrief(st.cinema(s.getLongValue("cinemaId"))),
                            "ticketOrder", o("movieTitle", st.movies.get(s.getLong("movieId")).get("movieTitle"), "ticketCount", o.getJSONArray("seatIds").size(),
                                    "payStatus", o.get("payStatus"), "refundStatus", o.get("refundStatus"), "startPlayTime", s.get("startPlayTime"),
                                    "subOrderId", o.getString("orderId") + "00", "orderStatus", o.get("orderStatus")),
                            "goodsOrderList", list(o, "goods").stream().map(l -> goodsLine(l, o, false)).collect(Collectors.toList()));
                }).collect(Collectors.toList());
        JSONObject page = page(mine, unpaidOnly ? 1 : r.num("pageIndex"), unpaidOnly ? 100 : 10);
        List<JSONObject> cards = unpaidOnly || r.num("pageIndex") > 1 ? new ArrayList<>() : list(u, "masterCardOrders").stream().map(c -> o("orderId", c.get("orderId"),
                "orderShowStatus", c.get("orderShowStatus"), "cardOrder", o("cardName", c.get("cardName")), "cinema", o("cinemaName", ""),
                "createTime", c.get("createTime"), "totalPrice", c.get("totalPrice"))).collect(Collectors.toList());
        return o("orderList", page.get("data"), "pageTotal", page.get("pageTotal"), "masterCardOrderList", cards);
    }

    private JSONObject delete(Req r) {
        List<JSONObject> picked = new ArrayList<>();
        for (Object id : r.arr("orderIds")) {
            JSONObject o = st.orders.get(id.toString());
            if (o == null || o.getLongValue("userId") != r.user().getLongValue("userId") || !cancelled(o) && showStatus(o) != 5) throw fail(-1, "该订单不能删除");
            picked.add(o);
        }
        picked.forEach(o -> o.put("deleted", true));
        return o("respMsg", "删除成功");
    }

    private JSONObject masterCardOrder(Req r) {
        return o("order", list(r.user(), "masterCardOrders").stream().filter(c -> c.getLongValue("orderId") == r.num("orderId")).findFirst()
                .orElseThrow(() -> fail(-1, "订单不存在")));
    }

    /** Counter redemption of a goods line: paid and issued, unused, not expired, staff code when the goods need one. */
    private JSONObject exchangeGoods(Req r) {
        long uid = r.user().getLongValue("userId");
        for (JSONObject o : st.orders.values())
            for (JSONObject l : list(o, "goods"))
                if (l.getString("goodsOrderId").equals(r.str("subGoodsOrderId")) && o.getLongValue("userId") == uid) {
                    JSONObject g = st.goods.get(l.getLong("goodsId"));
                    JSONObject c = st.cinema(st.showtimes.get(o.getLong("showtimeId")).getLongValue("cinemaId"));
                    if (o.getIntValue("refundStatus") == 1) throw fail(-608, "退款处理中");
                    if (o.getIntValue("refundStatus") == 2) throw fail(-609, "已退款");
                    if (o.getIntValue("orderStatus") != 30 || l.getIntValue("useStatus") == 1) throw fail(-1001, l.getIntValue("useStatus") == 1 ? "该卖品已领取" : "订单未完成");
                    if (g.getLongValue("validEndTime") < now()) throw fail(-605, "卖品已过期");
                    if (g.getIntValue("exchangeType") == 1 && !c.getString("staffCode").equals(r.str("userCode"))) throw fail(-603, "验证码错误");
                    l.put("useStatus", 1);
                    l.put("exchangeTime", now());
                    return o("respMsg", "领取成功");
                }
        throw fail(-1001, "卖品订单不存在");
    }

    /** Orders of the seeded accounts, made through the same steps as the app's (create, pay, polls). */
    void seedOrders() {
        seeding = true;
        for (JSONObject u : st.users.values())
            for (JSONObject spec : list(u, "orders")) {
                long day = st.day0 + spec.getIntValue("day") * DAY;
                JSONObject s = (day < st.day0 ? new ArrayList<>(st.showtimes.values()) : st.upcoming()).stream().filter(x -> x.get("cinemaId").equals(spec.get("cinemaId")) && x.get("movieId").equals(spec.get("movieId"))
                        && x.getLongValue("showDate") == day).findFirst().orElseThrow();
                Store.Session session = st.newSession(u.getLongValue("userId"), u.getLongValue("cityId"));
                Req r = new Req(st, o("h", o("c", session.token), "b", o("showtimeId", s.get("showtimeId"), "seatIds", spec.get("seatIds"), "cinemaCardId", 0,
                        "goodsIdAndCountList", spec.get("goods"), "useCouponList", new ArrayList<>())));
                String id = create(r).getString("orderId");
                r.b.put("orderId", id);
                status(r);
                if (spec.getBooleanValue("paid") && pay(st.orders.get(id))) status(r);
                if (day < st.day0) st.orders.get(id).fluentPut("createTime", day).put("payTime", day);
                st.sessions.remove(session.token);
            }
        seeding = false;
    }
}
