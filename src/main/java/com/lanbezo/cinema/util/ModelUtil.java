/*
 * Copies an unpaid-order answer into the result-screen bean in one pass. Order-level fields and
 * the cinema's details are set first; then, when tickets exist, the ticket fields overwrite or add
 * to them. The seat list is always set.
 */
package com.lanbezo.cinema.util;

import com.lanbezo.cinema.activity.PayTicketsResultActivity;
import com.lanbezo.cinema.model.CinemaInfoBean;
import com.lanbezo.cinema.model.OnlineTicketsBean;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ModelUtil {

    /**
     * Copies an order-info answer into the bean the order screens read. Goods-only and card
     * orders have no onlineTickets: their seat list is empty and the coupon price is the order's
     * own discount.
     */
    public static PayTicketsResultActivity.TicketSuccessTranslateBean createPayTicketsResultTranslateBean(UnPayOrderInfoBean result) {
        PayTicketsResultActivity.TicketSuccessTranslateBean bean = new PayTicketsResultActivity.TicketSuccessTranslateBean();
        bean.setOrderId(result.getOrderId());
        bean.setPayTime(result.getPayTime());
        bean.setTotalPrice(result.getTotalPrice());
        bean.setOrderShowStatus(result.getOrderShowStatus());
        bean.setGoodsOrderList(result.getGoodsOrderList());
        bean.setCardOrder(result.getCardOrder());
        bean.setShareRedpackFee(result.getShareRedpackFee());
        // Set here from the order so that answers without tickets keep it; the ticket branch below
        // replaces it with the tickets' own discount.
        bean.setTicketCouponPrice(result.getDiscountPrice());

        // The cinema and its coordinate are read with no null check, so every answer passed in
        // must carry both.
        CinemaInfoBean cinema = result.getCinema();
        bean.setCinemaName(cinema.getCinemaName());
        bean.setCinemaAddress(cinema.getAddress());
        bean.setPhoneNumberList(cinema.getPhoneNumberList());
        // The cinema has one (Gaode) coordinate, which fills both pairs the map button checks.
        bean.setLatitude(cinema.getgCoord().getLatitude());
        bean.setLongitude(cinema.getgCoord().getLongitude());
        bean.setDlatitude(cinema.getgCoord().getLatitude());
        bean.setDlongitude(cinema.getgCoord().getLongitude());

        // A new list is built here and assigned after the branch, so the bean never shares a list
        // with the answer.
        List<SeatBean> seatList = new ArrayList<>();
        OnlineTicketsBean tickets = result.getOnlineTickets();
        if (tickets != null) {
            // Each seat name becomes a SeatBean holding only that name, in the answer's order: two
            // names give two entries.
            for (String seatName : tickets.getSeateNames()) {
                SeatBean seat = new SeatBean();
                seat.setSeatName(seatName);
                seatList.add(seat);
            }
            bean.setTicketKey(tickets.getTicketKey());
            bean.setCleanTicketKey(tickets.getCleanTicketKey());
            // Hall, showtime and movie are read without null checks, so an answer with tickets
            // must carry all three.
            bean.setHallName(tickets.getHall().getHallName());
            bean.setStartPlayTime(tickets.getShowtime().getStartPlayTime());
            bean.setLanguage(tickets.getShowtime().getLanguage());
            bean.setVersionName(tickets.getVersion());
            bean.setMovieName(tickets.getMovie().getMovieTitle());
            bean.setHasEgg(tickets.getMovie().getHasEgg());
            bean.setEggCount(tickets.getMovie().getEggCount());
            // Unit price before discounts, the tickets' total, and the discount taken off it.
            bean.setTicketOriginPrice(tickets.getTicketSellPrice());
            bean.setTicketTotalPrice(tickets.getTotalPrice());
            bean.setTicketCouponPrice(tickets.getTicketTotalDiscount());
            // The name of the cinema card used for the tickets is stored as the VIP name.
            bean.setTicketVipName(tickets.getUsedCinemaCardName());
            bean.setExchangeInfo(tickets.getExchangeInfo());
        }
        bean.setSeatList(seatList);
        return bean;
    }
}
