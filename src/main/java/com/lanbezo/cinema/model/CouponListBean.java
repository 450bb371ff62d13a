package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class CouponListBean extends NRResult {
    /**
     * Same field name as CardPackLisBean's commonList but holds CouponBean items. It is null until
     * set.
     */
    private List<CouponBean> commonList;

    public List<CouponBean> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<CouponBean> commonList) {
        this.commonList = commonList;
    }
}
