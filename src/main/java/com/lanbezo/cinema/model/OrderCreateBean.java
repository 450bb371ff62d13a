/*
 * Extends NRResult with the order id as a string, unlike the long id in MasterCardOrderListBean.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class OrderCreateBean extends NRResult {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
