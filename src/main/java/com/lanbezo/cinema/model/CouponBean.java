/*
 * Serializable list item with slots for a coupon and a card, both typed ShangHuInfoBean, plus a
 * dataType, a past flag and a check flag.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class CouponBean implements Serializable{
    private int dataType;
    private ShangHuInfoBean couponInfo;//优惠券
    /**
     * cardInfo is typed ShangHuInfoBean, unlike CommonListBean, which holds its card as
     * UserCinemaCardListBean.
     */
    private ShangHuInfoBean cardInfo;//日常卡
    /**
     * Explicitly false, which is also the boolean default. It is read through isCheck and written
     * through setCheck, whose parameter name differs from the field name.
     */
    private boolean isCheck = false;
    /**
     * Defaults to false until setPast is called.
     */
    private boolean past ;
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

    public ShangHuInfoBean getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(ShangHuInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    public boolean isPast() {
        return past;
    }

    public void setPast(boolean past) {
        this.past = past;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Assigns the field without this, because the parameter name check does not shadow isCheck.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
