/*
 * Serializable list entry with slots for a coupon (ShangHuInfoBean) and a card
 * (UserCinemaCardListBean), plus an int dataType and a position. Both object slots are null until
 * set.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class CommonListBean implements Serializable {
    /**
     * Nothing in this class ties dataType to which of the two slots is filled.
     */
    private int dataType;
    private ShangHuInfoBean couponInfo;
    private UserCinemaCardListBean cardInfo;
    /**
     * Plain int; it is not checked against any list size here.
     */
    private int position;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public ShangHuInfoBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(ShangHuInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    public UserCinemaCardListBean getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(UserCinemaCardListBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
