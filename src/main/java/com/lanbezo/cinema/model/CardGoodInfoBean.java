/*
 * Holds one goods order line as plain fields: order id, name and unit, count and prices, exchange
 * and validity times, status codes, and the cinema's id, name and address. Getters and setters
 * only copy values in and out; nothing is computed or checked. Unlike several other beans here, it
 * neither implements Serializable nor extends NRResult.
 */
package com.lanbezo.cinema.model;

/**
 * Because it is not Serializable, Java serialization of any object that holds one fails with
 * NotSerializableException.
 */
public class CardGoodInfoBean {
    private String goodsOrderId;
    private String goodsName;
    private String unit;
    /**
     * sellCount has no link to totalPrice; changing one never updates the other.
     */
    private int sellCount;
    /**
     * Prices are doubles, so sums pick up binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     * Round or format the value before showing or comparing it.
     */
    private double totalPrice;
    private double servicePrice;
    /**
     * exchangeTime and validEndTime are raw longs; this class enforces no unit and no order
     * between them.
     */
    private long exchangeTime;
    private long validEndTime;
    /**
     * useStatus, subOrderStatus, exchangeType and refundStatus are bare int codes that read as 0
     * until set.
     */
    private int useStatus;
    private int subOrderStatus;
    /**
     * This is a long here but an int in CardOrderBean, so copying it into that class needs a
     * narrowing cast, which loses values above 2147483647.
     */
    private long cinemaId; // 影院id
    private String exchangeDesc;
    private String cinemaName; // 影院名称
    private String cinemaAddress; // 影院地址
    private String goodsDesc;
    private int exchangeType;
    private int refundStatus;
    public String getCinemaAddress() {
        return cinemaAddress;
    }

    public void setCinemaAddress(String cinemaAddress) {
        this.cinemaAddress = cinemaAddress;
    }

    public String getExchangeDesc() {
        return exchangeDesc;
    }

    public void setExchangeDesc(String exchangeDesc) {
        this.exchangeDesc = exchangeDesc;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getGoodsOrderId() {
        return goodsOrderId;
    }

    public void setGoodsOrderId(String goodsOrderId) {
        this.goodsOrderId = goodsOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(long exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getSubOrderStatus() {
        return subOrderStatus;
    }

    public void setSubOrderStatus(int subOrderStatus) {
        this.subOrderStatus = subOrderStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }
}
