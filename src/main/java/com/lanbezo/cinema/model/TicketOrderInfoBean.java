/*
 * Holds one order id as a string, the same type OrderCreateBean uses.
 */
package com.lanbezo.cinema.model;

public class TicketOrderInfoBean {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
