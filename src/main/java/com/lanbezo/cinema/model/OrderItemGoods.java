/*
 * Describes one goods line in an order: the item name, the count, and separate pay and refund
 * status codes, all stored without checks.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 订单返回的卖品信息
 */
public class OrderItemGoods implements Serializable {
    private String goodsName;
    /**
     * goodsCount is an int with no lower bound here, so zero or negative counts are kept as given.
     */
    private int goodsCount;
    private int payStatus;
    private int refundStatus;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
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
