/*
 * Serializable order summary for a card product: order id, name, signer, description, total price
 * and a display value, each a plain stored field.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 	购票卡商品信息
 */
public class DashikaOrderBean implements Serializable {
    private long orderId; //订单
    private String cardName; //卡名称
    private String signer; //签发人
    private String cardDesc; //卡描述
    /**
     * Held as a double, unlike the long price fields of DisplayPriceBean, so values move between
     * the two only through an explicit conversion.
     */
    private double totalPrice; //商品总额
    /**
     * An int code rather than a boolean; no constants for it appear in this class.
     */
    private int showStatus;//是否显示
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }
}
