/*
 * Response model for a card-pack listing. On top of NRResult it holds refund entries, a common
 * list, an unpaid-order detail, an order type and the current system time. Each field is filled
 * through its setter and read back as stored, with no checks and no copying.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class CardPackLisBean extends NRResult {
    /**
     * Declared with the raw CardPackListItemBean type, so getObj on these items yields Object and
     * readers must cast.
     */
    private List<CardPackListItemBean> refundOrders;
    private int orderType;
    /**
     * Current system time delivered with the listing, held in this class's own field.
     */
    private long currSysTime;
    private List<CardPackListItemBean> commonList;
    private UnPayOrderInfoBean notPayOrderDetail;

    public List<CardPackListItemBean> getRefundOrders() {
        return refundOrders;
    }

    public void setRefundOrders(List<CardPackListItemBean> refundOrders) {
        this.refundOrders = refundOrders;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getCurrSysTime() {
        return currSysTime;
    }

    public void setCurrSysTime(long currSysTime) {
        this.currSysTime = currSysTime;
    }

    public List<CardPackListItemBean> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<CardPackListItemBean> commonList) {
        this.commonList = commonList;
    }

    public UnPayOrderInfoBean getNotPayOrderDetail() {
        return notPayOrderDetail;
    }

    public void setNotPayOrderDetail(UnPayOrderInfoBean notPayOrderDetail) {
        this.notPayOrderDetail = notPayOrderDetail;
    }
}
