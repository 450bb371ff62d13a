/*
 * Keeps SelectCouponBean entries in two lists, one named for valid coupons and one for coupons
 * that cannot be used; this class never moves entries between them.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class CanUseCouponBean implements Serializable {
    private List<SelectCouponBean> validCouponList;
    private List<SelectCouponBean> notCanUseCouponList;

    /**
     * Returns the stored reference, which is null until it is set.
     */
    public List<SelectCouponBean> getValidCouponList() {
        return validCouponList;
    }

    public void setValidCouponList(List<SelectCouponBean> validCouponList) {
        this.validCouponList = validCouponList;
    }

    public List<SelectCouponBean> getNotCanUseCouponList() {
        return notCanUseCouponList;
    }

    public void setNotCanUseCouponList(List<SelectCouponBean> notCanUseCouponList) {
        this.notCanUseCouponList = notCanUseCouponList;
    }
}
