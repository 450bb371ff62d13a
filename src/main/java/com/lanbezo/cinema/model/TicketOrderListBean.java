/*
 * Carries order data on an NRResult subclass. It holds a list of TicketOrderCommonBean entries,
 * one separate TicketOrderInfoBean as notPayOrder, an int order type, a long time value and a
 * nextSeq string.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * <p/>
 * 类描述：订单列表
 */
public class TicketOrderListBean extends NRResult{
    private long currSystemTime;
    private int orderType;
    /**
     * nextSeq is text, so it is passed through without parsing.
     */
    private String nextSeq;
    /**
     * notPayOrder is held apart from commonList; nothing here adds it to that list or removes it.
     */
    private TicketOrderInfoBean notPayOrder;
    private List<TicketOrderCommonBean> commonList;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getNextSeq() {
        return nextSeq;
    }

    public void setNextSeq(String nextSeq) {
        this.nextSeq = nextSeq;
    }

    public long getCurrSystemTime() {
        return currSystemTime;
    }

    public void setCurrSystemTime(long currSystemTime) {
        this.currSystemTime = currSystemTime;
    }

    public List<TicketOrderCommonBean> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<TicketOrderCommonBean> commonList) {
        this.commonList = commonList;
    }

    public TicketOrderInfoBean getNotPayOrder() {
        return notPayOrder;
    }

    public void setNotPayOrder(TicketOrderInfoBean notPayOrder) {
        this.notPayOrder = notPayOrder;
    }
}
