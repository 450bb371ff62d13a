/*
 * Part of the stand-in for the app's backend (Urls.URL_NEWADDRESS): the card package of the signed-in
 * user — member cards, red packets, offline/merchant vouchers, passes (通票) and their exchange codes,
 * partner cards and the birthday master card — with their counts, details and redemption.
 */
package com.lanbezo.cinema.stub;

import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.stub.BackendStub.Api;
import com.lanbezo.cinema.stub.BackendStub.Req;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.lanbezo.cinema.stub.Store.*;

final class CardApi {
    private final Store st;

    CardApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Api> m) {
        m.put("/cardPackage/getValidCinemaCardAndCouponCount", this::counts);
        m.put("/cardPackage/getCardPackageSummary", this::summary);
        m.put("/cardPackage/listRedpacketByUserId", this::redPackets);
        m.put("/cardPack/getRedPacketInfo", this::redPacketInfo);
        m.put("/cardPack/getRedPacketUseCinemaList", r -> o("cityIncludeCinemas", st.byCity(item(r.user(), "redPackets", r.num("redPacketId")).getJSONArray("cinemaIds"))));
        m.put("/cardPackage/listVoucherByUserId", this::vouchers);
        m.put("/cardPack/getCouponInfo", r -> o("couponInfo", couponInfo(item(r.user(), "vouchers", r.num("couponId")))));
        m.put("/cardPack/useCoupon", this::useCoupon);
        m.put("/cardPack/getTongPiaoDetail", r -> o("tongpiaoInfo", passInfo(item(r.user(), "passes", r.num("id")))));
        m.put("/cardPack/getTongPiaoUseCinemaList", r -> o("cityIncludeCinemas", st.byCity(item(r.user(), "passes", r.num("tongPiaoId")).getJSONArray("cinemaIds"))));
        m.put("/cinemaCard/exchangeTongPiao", this::exchangePass);
        m.put("/cinemaCard/getUserAllValidCinemaCardList", r -> o("userCinemaCardList", memberCards(r.user(), true)));
        m.put("/cinemaCard/getUserAllExpiredCinemaCardList", r -> o("userCinemaCardList", memberCards(r.user(), false)));
        m.put("/cinemaCard/listFilmBestCard", r -> o("cardList", list(r.user(), "filmBestCards").stream().filter(c -> state(c) == 0).map(c -> o("cardId", c.get("cardId"),
                "cardName", c.get("cardName"), "validCount", c.get("validCount"), "validEndDate", c.get("validEnd"), "cardImgUrlList", c.get("cardImgUrlList"),
                "useDesc", c.get("useDesc"))).collect(Collectors.toList())));
        m.put("/cardPackage/getUserMasterCardData", this::masterCard);
    }

    /** 0 valid, 1 used (a pass: used up), 3 expired. */
    static int state(JSONObject it) {
        if (it.getIntValue("status") == 1 || it.containsKey("remain") && it.getIntValue("remain") < 1) return 1;
        return it.getLongValue("validEnd") < now() ? 3 : 0;
    }

    private static JSONObject item(JSONObject user, String kind, long id) {
        return list(user, kind).stream().filter(c -> c.getLongValue("id") == id).findFirst().orElseThrow(() -> fail(-1, "卡券不存在"));
    }

    private static long valid(JSONObject u, String kind) {
        return list(u, kind).stream().filter(c -> state(c) == 0).count();
    }

    private JSONObject counts(Req r) {
        JSONObject u = r.user();
        return o("cinemaCardCount", valid(u, "memberCards"), "redpacketCount", valid(u, "redPackets"), "couponCount", valid(u, "vouchers") + valid(u, "passes"),
                "filmBestCardCount", valid(u, "filmBestCards"), "masterCardCount", u.containsKey("masterCard") && u.getJSONObject("masterCard").getIntValue("masterCardStatus") > 0 ? 1 : 0);
    }

    private JSONObject summary(Req r) {
        JSONObject u = r.user();
        return o("followUserCount", 0, "fansCount", 0, "reviewCount", 0, "followPersonRelation", 0,
                "wantSeeMovieCount", list(u, "subscriptions").stream().filter(s -> s.getIntValue("type") == 2).count(),
                "unpaidOrderCount", st.orders.values().stream().filter(o -> o.getLongValue("userId") == u.getLongValue("userId") && OrderApi.unpaid(o)).count(),
                "unreadNoticeCount", list(u, "messages").stream().filter(m -> m.getIntValue("readStatus") == 0).count());
    }

    /** isPast 0: valid ones; 1: used or expired. */
    private JSONObject redPackets(Req r) {
        boolean past = r.num("isPast") == 1;
        return o("redpacketList", list(r.user(), "redPackets").stream().filter(c -> (state(c) == 0) != past).map(c -> o("couponId", c.get("id"),
                "couponName", c.get("name"), "couponStatus", state(c), "quantity", 1, "validEndDate", c.get("validEnd"), "worth", c.get("worth"))).collect(Collectors.toList()));
    }

    private List<String> movieNames(JSONObject it) {
        return st.movies.values().stream().filter(m -> it.getJSONArray("movieIds").contains(m.getIntValue("movieId"))).map(m -> m.getString("movieTitle")).collect(Collectors.toList());
    }

    /** The first names of the cinemas an item is limited to, none when it is good in all; the pop-up lists them all. */
    private List<String> firstNames(List<Object> cinemas) {
        List<String> names = cinemas.isEmpty() ? List.of() : st.cinemaNames(cinemas);
        return names.subList(0, Math.min(3, names.size()));
    }

    /** useStatus 4: usable in every cinema of the chain. */
    private JSONObject redPacketInfo(Req r) {
        JSONObject c = item(r.user(), "redPackets", r.num("redPacketId"));
        List<Object> cinemas = c.getJSONArray("cinemaIds");
        return o("redPacket", o("redPacketId", c.get("id"), "redPacketName", c.get("name"), "worth", c.get("worth"), "unitName", "元", "validEndTime", c.get("validEnd"),
                "useStatus", cinemas.isEmpty() ? 4 : 1, "couponStatus", state(c), "cinemaNameList", firstNames(cinemas), "cinemaSize", st.cinemaNames(cinemas).size(),
                "hasUseLimit", !c.getJSONArray("movieIds").isEmpty(), "otherUseLimitList", movieNames(c), "redPacketDescription", c.get("description"),
                "redPacketType", "ticket".equals(c.get("target")) ? 1 : 2, "useLimit", c.getJSONArray("movieIds").isEmpty() ? 0 : 1));
    }

    private JSONObject couponInfo(JSONObject c) {
        JSONObject cinema = st.cinema(c.getLongValue("cinemaId"));
        return o("couponId", c.get("id"), "couponName", c.get("name"), "couponDesc", c.get("desc"), "cinemaName", cinema.get("cinemaName"),
                "cinemaAddress", cinema.get("address"), "couponStatus", state(c), "exchangeType", c.get("exchangeType"), "exchangeDesc", c.get("exchangeDesc"),
                "validEndDate", c.get("validEnd"), "validStartDate", st.day0, "quantity", 1, "unit", "张", "useDate", c.getLongValue("useDate"), "activeStatus", 1);
    }

    private JSONObject passInfo(JSONObject c) {
        List<Object> cinemas = c.getJSONArray("cinemaIds");
        return o("id", c.get("id"), "cinemaCardId", c.get("id"), "cinemaCardName", c.get("name"), "cardDesc", c.get("desc"), "useRulesDesc", c.get("rulesDesc"),
                "cardValidEndTime", c.get("validEnd"), "cardType", c.get("cardType"), "totalUseCount", c.get("total"), "remainUseCount", c.get("remain"),
                "cardStatus", state(c) == 3 ? 2 : state(c), "useMovieNameList", movieNames(c), "useCinemaNameList", firstNames(cinemas),
                "useCinemaTotalCount", st.cinemaNames(cinemas).size());
    }

    /** Vouchers (dataType 2/3/8, couponInfo) and passes (dataType 9, cardInfo); isPast 1 lists the used and expired ones. */
    private JSONObject vouchers(Req r) {
        JSONObject u = r.user();
        boolean past = r.num("isPast") == 1;
        List<JSONObject> out = list(u, "vouchers").stream().filter(c -> (state(c) == 0) != past)
                .map(c -> o("dataType", c.get("dataType"), "couponInfo", couponInfo(c))).collect(Collectors.toList());
        list(u, "passes").stream().filter(c -> (state(c) == 0) != past).forEach(c -> out.add(o("dataType", 9, "cardInfo", passInfo(c))));
        return o("commonList", out);
    }

    private JSONObject useCoupon(Req r) {
        JSONObject c = item(r.user(), "vouchers", r.num("couponId"));
        if (state(c) == 1) throw fail(-1001, "该券已使用");
        if (state(c) == 3) throw fail(-605, "该券已过期");
        if (c.getIntValue("exchangeType") == 1 && !st.cinema(c.getLongValue("cinemaId")).getString("staffCode").equals(r.str("userCode"))) throw fail(-603, "验证码错误");
        c.fluentPut("status", 1).put("useDate", now());
        return o("respMsg", "兑换成功");
    }

    /** A seeded exchange code, once, before it expires, becomes a pass of the caller. */
    private JSONObject exchangePass(Req r) {
        JSONObject u = r.user();
        JSONObject code = list(st.seed, "exchangeCodes").stream().filter(c -> c.getString("code").equalsIgnoreCase(r.str("code"))).findFirst().orElse(null);
        int status = code == null ? 22304 : code.containsKey("usedBy") ? 22308 : st.at(code.getIntValue("validDays")) < now() ? 22309 : 0;
        if (status != 0) return o("respStatus", -1, "exchangeStatus", status, "respMsg", status == 22304 ? "兑换码错误" : status == 22308 ? "兑换码已使用" : "兑换码已过期");
        JSONObject pass = code.getJSONObject("pass").clone();
        pass.fluentPut("id", st.next()).fluentPut("remain", pass.get("total")).fluentPut("status", 0).put("validEnd", st.at(pass.getIntValue("days")));
        list(u, "passes").add(pass);
        code.put("usedBy", u.get("userId"));
        return o("respMsg", "兑换成功", "id", pass.get("id"));
    }

    private List<JSONObject> memberCards(JSONObject u, boolean valid) {
        return list(u, "memberCards").stream().filter(c -> (state(c) == 0) == valid).map(c -> {
            JSONObject card = list(st.seed, "cinemaCards").stream().filter(k -> k.get("cinemaCardId").equals(c.get("cinemaCardId"))).findFirst().orElse(new JSONObject());
            return o("id", c.get("id"), "cinemaCardId", c.get("cinemaCardId"), "cinemaCardName", c.get("name"), "cardDesc", c.get("desc"), "cardValidEndTime", c.get("validEnd"),
                    "remainValidDayCount", Math.max(0, (c.getLongValue("validEnd") - now()) / DAY), "cardStatus", state(c) == 3 ? 2 : state(c), "cardType", 1,
                    "useCinemaNameList", st.cinemaNames(card.containsKey("cinemaIds") ? card.getJSONArray("cinemaIds") : List.of()), "systime", now(),
                    "totalUseCount", 0, "remainUseCount", 0, "cinemaCardItemList", List.of());
        }).collect(Collectors.toList());
    }

    private JSONObject masterCard(Req r) {
        JSONObject c = r.user().getJSONObject("masterCard");
        if (c == null) return o("masterCardStatus", 0, "masterCardEndValidTime", 0, "ticketCount", 0, "cardDesc", "");
        return o("masterCardStatus", c.get("masterCardStatus"), "masterCardEndValidTime", st.at(c.getIntValue("days")), "ticketCount", c.get("ticketCount"), "cardDesc", c.get("cardDesc"));
    }
}
