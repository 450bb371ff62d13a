/*
 * Response type that holds two CanUseCouponBean groups, one for tickets and one for goods, each
 * with its own usable and unusable lists.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;

/**
 * Serializing this object also writes both groups, and CanUseCouponBean is itself Serializable.
 */
public class CanUseCouponList extends NRResult  implements Serializable {
    private CanUseCouponBean ticketCouponList;
    private CanUseCouponBean goodsCouponList;

    public CanUseCouponBean getTicketCouponList() {
        return ticketCouponList;
    }

    public void setTicketCouponList(CanUseCouponBean ticketCouponList) {
        this.ticketCouponList = ticketCouponList;
    }

    public CanUseCouponBean getGoodsCouponList() {
        return goodsCouponList;
    }

    public void setGoodsCouponList(CanUseCouponBean goodsCouponList) {
        this.goodsCouponList = goodsCouponList;
    }
}
