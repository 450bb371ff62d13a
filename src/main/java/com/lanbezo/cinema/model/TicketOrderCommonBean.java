/*
 * Wraps one order entry with a past flag and an int dataType beside its TicketOrderInfoBean.
 */
package com.lanbezo.cinema.model;

/**
 * <p/>
 * 类描述：订单列表 mainList
 */
public class TicketOrderCommonBean {
    private boolean past;
    /**
     * dataType is a raw int code that is 0 until set, and past defaults to false.
     */
    private int dataType;
    private TicketOrderInfoBean orderInfo;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isPast() {
        return past;
    }

    public void setPast(boolean past) {
        this.past = past;
    }

    public TicketOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(TicketOrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }
}
