/*
 * Serializable record of one card purchase order. It holds the card's id, name, type and
 * description, the cinema's id and name, the activation and end times, two usage counts, the total
 * price and several status codes. Accessors only store and return values. toString builds a
 * one-line summary for logging, listing fields in declaration order.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields alters the derived id and breaks
 * reading copies serialized earlier.
 */
public class CardOrderBean implements Serializable {
    private long activeTime;
    private String cardDesc;
    private long cardItemId;
    private String cardName;
    private int cardType;
    /**
     * cinemaCardId and cinemaId are ints while cardItemId is a long, so only cardItemId can hold
     * ids above 2147483647.
     */
    private int cinemaCardId;
    private int cinemaId;
    private String cinemaName;
    /**
     * exchangeTicketCount and orderUseCount are separate counters; nothing here derives one from
     * the other or keeps usage within the ticket count.
     */
    private int exchangeTicketCount;
    private int orderUseCount;
    private int refundStatus;
    /**
     * Kept apart from subOrderStatus; setting one leaves the other unchanged, and neither value is
     * checked.
     */
    private int subOrderShowStatus;
    public int getSubOrderShowStatus() {
        return subOrderShowStatus;
    }

    public void setSubOrderShowStatus(int subOrderShowStatus) {
        this.subOrderShowStatus = subOrderShowStatus;
    }

    private int subOrderStatus;
    /**
     * A double, so it carries binary rounding; toString prints it unformatted, so a total built as
     * 0.1 + 0.2 appears as 0.30000000000000004.
     */
    private double totalPrice;

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    /**
     * Declared after its accessors, but it starts at 0 like the other fields.
     */
    private long validEndTime;

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public long getCardItemId() {
        return cardItemId;
    }

    public void setCardItemId(long cardItemId) {
        this.cardItemId = cardItemId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCinemaCardId() {
        return cinemaCardId;
    }

    public void setCinemaCardId(int cinemaCardId) {
        this.cinemaCardId = cinemaCardId;
    }

    public int getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(int cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public int getExchangeTicketCount() {
        return exchangeTicketCount;
    }

    public void setExchangeTicketCount(int exchangeTicketCount) {
        this.exchangeTicketCount = exchangeTicketCount;
    }

    public int getOrderUseCount() {
        return orderUseCount;
    }

    public void setOrderUseCount(int orderUseCount) {
        this.orderUseCount = orderUseCount;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getSubOrderStatus() {
        return subOrderStatus;
    }

    public void setSubOrderStatus(int subOrderStatus) {
        this.subOrderStatus = subOrderStatus;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null prints as 'null', so a new bean
        // begins CardOrderBean{activeTime=0, cardDesc='null', cardItemId=0. Thirteen of the
        // fifteen fields appear; subOrderShowStatus and validEndTime are not in the output.
        return "CardOrderBean{" +
                "activeTime=" + activeTime +
                ", cardDesc='" + cardDesc + '\'' +
                ", cardItemId=" + cardItemId +
                ", cardName='" + cardName + '\'' +
                ", cardType=" + cardType +
                ", cinemaCardId=" + cinemaCardId +
                ", cinemaId=" + cinemaId +
                ", cinemaName='" + cinemaName + '\'' +
                ", exchangeTicketCount=" + exchangeTicketCount +
                ", orderUseCount=" + orderUseCount +
                ", refundStatus=" + refundStatus +
                ", subOrderStatus=" + subOrderStatus +
                ", totalPrice=" + totalPrice +
                '}';
    }
}
