/*
 * Response type that adds to NRResult one MerchantInfoBean, held in the field couponInfo.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class CardMerchantInfoBean extends NRResult {
    private MerchantInfoBean couponInfo;

    public MerchantInfoBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(MerchantInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }
}
