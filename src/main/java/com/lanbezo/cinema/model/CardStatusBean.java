/*
 * Serializable pair linking a cinema card item id to an int coupon method. It is the element type
 * of CardStatusListBean's use-status list.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class CardStatusBean implements Serializable {
    private long cinemaCardItemId;
    /**
     * Int code; no constants for its values are defined in this class.
     */
    private int couponMethod;

    public long getCinemaCardItemId() {
        return cinemaCardItemId;
    }

    public void setCinemaCardItemId(long cinemaCardItemId) {
        this.cinemaCardItemId = cinemaCardItemId;
    }

    public int getCouponMethod() {
        return couponMethod;
    }

    public void setCouponMethod(int couponMethod) {
        this.couponMethod = couponMethod;
    }
}
