/*
 * Describes one membership-card order: its id, the nested card item and cinema, creation time,
 * total price and a display status code.
 */
package com.lanbezo.cinema.model;

/**
 * 会员卡订单
 */
public class MasterCardOrderListBean {
    /**
     * orderId is a long here, while OrderCreateBean and TicketOrderInfoBean carry order ids as
     * strings, so values must be converted when passed between them.
     */
    private long orderId;
    private OrderCardItem cardOrder;
    private CinemaBean cinema;
    private long createTime;
    /**
     * totalPrice is a double, so sums of prices can pick up binary rounding; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double totalPrice;
    private int orderShowStatus;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public OrderCardItem getCardOrder() {
        return cardOrder;
    }

    public void setCardOrder(OrderCardItem cardOrder) {
        this.cardOrder = cardOrder;
    }

    public CinemaBean getCinema() {
        return cinema;
    }

    public void setCinema(CinemaBean cinema) {
        this.cinema = cinema;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getOrderShowStatus() {
        return orderShowStatus;
    }

    public void setOrderShowStatus(int orderShowStatus) {
        this.orderShowStatus = orderShowStatus;
    }
}
