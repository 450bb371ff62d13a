/*
 * Extends NRResult with one page of orders: OrderItemsBean entries in orderList,
 * MasterCardOrderListBean entries in masterCardOrderList, and a total page count.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * 我的订单
 */
public class OrdersBean extends NRResult {
    private List<OrderItemsBean> orderList;
    private List<MasterCardOrderListBean> masterCardOrderList;
    /**
     * pageTotal is one int for the whole result, not one per list, and it reads as 0 until set.
     */
    private int pageTotal;

    public List<OrderItemsBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderItemsBean> orderList) {
        this.orderList = orderList;
    }

    public List<MasterCardOrderListBean> getMasterCardOrderList() {
        return masterCardOrderList;
    }

    public void setMasterCardOrderList(List<MasterCardOrderListBean> masterCardOrderList) {
        this.masterCardOrderList = masterCardOrderList;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
