package com.lanbezo.cinema.model;

import java.io.Serializable;

public class CouponBean implements Serializable{
    private int dataType;
    private CouponInfoBean couponInfo;//优惠券
    /**
     * cardInfo is typed CouponInfoBean, unlike CommonListBean, which holds its card as
     * UserCinemaCardListBean.
     */
    private CouponInfoBean cardInfo;//日常卡
    /**
     * The only field with an initializer. Its accessors are isCheck() and setCheck(), without the
     * field's "is".
     */
    private boolean isCheck = false;
    private boolean past ;
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public CouponInfoBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    public CouponInfoBean getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CouponInfoBean cardInfo) {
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

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
