/*
 * Holds a card name plus pay and refund status codes for the card part of an order, and is nested
 * in MasterCardOrderListBean.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 订单返回的VIP信息Bean
 */
public class OrderCardItem implements Serializable {
    private String cardName;
    /**
     * payStatus and refundStatus are separate ints, so one can be set without the other changing.
     */
    private int payStatus;
    private int refundStatus;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }
}
