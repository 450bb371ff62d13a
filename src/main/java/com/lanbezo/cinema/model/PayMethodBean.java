/*
 * Extends NRResult with the list of PayTypeBean choices and a notNeedPay flag; the flag and the
 * list are independent, so either can be set without the other.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * 支付方式
 */
public class PayMethodBean extends NRResult {
    private List<PayTypeBean> list;
    private boolean notNeedPay;

    public List<PayTypeBean> getList() {
        return list;
    }

    public void setList(List<PayTypeBean> list) {
        this.list = list;
    }

    public boolean isNotNeedPay() {
        return notNeedPay;
    }

    public void setNotNeedPay(boolean notNeedPay) {
        this.notNeedPay = notNeedPay;
    }
}
