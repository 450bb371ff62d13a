/*
 * A serializable record of one order for a sellable item: ids and descriptive text, the cinema
 * name, the quantity and several price amounts, card and exchange information, three int status
 * codes and an end time. Every amount is stored separately, so no total, discount or validity is
 * computed here.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 卖品订单
 */
public class GoodsOrderBean implements Serializable {
    /**
     * goodsOrderId is a String, whereas GoodListBean identifies items with a long goodsId, so the
     * two are not interchangeable.
     */
    private String goodsOrderId;
    private String goodsName;
    private String goodsDesc;
    private String goodsLogoUrl;
    private String unit;
    private String cinemaName;
    /**
     * sellCount is an int quantity with no lower-bound check, so counts of 0 or below are
     * accepted.
     */
    private int sellCount;
    /**
     * sellPrice, originPrice, servicePrice, totalDiscount and totalPrice are all doubles set
     * independently. For example, setting sellCount 2 and sellPrice 30.0 does not update
     * totalPrice, which keeps whatever setTotalPrice last stored.
     */
    private double sellPrice;
    private double originPrice;
    private double servicePrice;
    private double totalDiscount;
    private double totalPrice;
    /**
     * usedCinemaCardName keeps only the card's name, not a card id, so it cannot be matched to a
     * CinemaCardListBean by id.
     */
    private String usedCinemaCardName;
    private String exchangeDesc;
    /**
     * exchangeType, useStatus and subOrderShowStatus are raw ints with no validation, and each
     * defaults to 0 until set.
     */
    private int exchangeType;
    private int useStatus;
    private int subOrderShowStatus;
    /**
     * validEndTime is a long like GoodListBean.validEndTime, and nothing here compares it with the
     * current time.
     */
    private long validEndTime;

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

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsLogoUrl() {
        return goodsLogoUrl;
    }

    public void setGoodsLogoUrl(String goodsLogoUrl) {
        this.goodsLogoUrl = goodsLogoUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUsedCinemaCardName() {
        return usedCinemaCardName;
    }

    public void setUsedCinemaCardName(String usedCinemaCardName) {
        this.usedCinemaCardName = usedCinemaCardName;
    }

    public String getExchangeDesc() {
        return exchangeDesc;
    }

    public void setExchangeDesc(String exchangeDesc) {
        this.exchangeDesc = exchangeDesc;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getSubOrderShowStatus() {
        return subOrderShowStatus;
    }

    public void setSubOrderShowStatus(int subOrderShowStatus) {
        this.subOrderShowStatus = subOrderShowStatus;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }
}
