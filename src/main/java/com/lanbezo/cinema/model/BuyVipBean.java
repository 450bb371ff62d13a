/*
 * Response type that adds two order id strings to NRResult through plain accessors.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class BuyVipBean extends NRResult {
    private String orderId;
    /**
     * Stored apart from orderId; neither setter touches the other field.
     */
    private String subCinemaCardOrderId;

    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getSubCinemaCardOrderId() {
        return subCinemaCardOrderId;
    }
    public void setSubCinemaCardOrderId(String subCinemaCardOrderId) {
        this.subCinemaCardOrderId = subCinemaCardOrderId;
    }
}
