/*
 * Response type that adds to NRResult one OfflineInfoBean, held in the field couponInfo.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class CardOfflineInfoBean extends NRResult {
    private OfflineInfoBean couponInfo;

    public OfflineInfoBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(OfflineInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }
}
