/*
 * Response model whose single payload is a ShangHuInfoBean coupon, null until setCouponInfo is
 * called.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

/**
 * 获取到的 优惠券
 */
public class CouponResultBean extends NRResult {
    private ShangHuInfoBean couponInfo;

    public ShangHuInfoBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(ShangHuInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }
}
