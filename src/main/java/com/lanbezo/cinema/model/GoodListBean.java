/*
 * Describes one sellable item as a Serializable bean that also implements Comparable. It holds
 * name, text, logo, unit, price, price data and price list, a maximum select count, an end time
 * and a count num.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * 卖品; goods sort by goodsId.
 */
public class GoodListBean implements Serializable, Comparable<GoodListBean> {
    private long goodsId;
    private String goodsName;
    private String goodsDesc;
    private String goodsLogoUrl;
    private String unit;
    /**
     * price is a single double, while priceData and priceList hold further price information;
     * nothing here keeps them consistent.
     */
    private double price;
    private PriceDataBean priceData;
    private List<GoodPriceListItem> priceList;
    /**
     * maxSelectCount and num are independent ints, and setNum does not clamp num to
     * maxSelectCount, so a value above the limit is stored as given.
     */
    private int maxSelectCount;
    private long validEndTime;
    private int num;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public PriceDataBean getPriceData() {
        return priceData;
    }

    public void setPriceData(PriceDataBean priceData) {
        this.priceData = priceData;
    }

    public List<GoodPriceListItem> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<GoodPriceListItem> priceList) {
        this.priceList = priceList;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Orders by goodsId alone, so two beans with equal goodsId compare as 0 whatever their other
     * fields, and a TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(GoodListBean o) {
        // Long.compare avoids the overflow that subtracting two longs and casting the result to
        // int could give. For example, goodsId 5 against 12 gives a negative result, so 5 sorts
        // first.
        return Long.compare(goodsId, o.goodsId);
    }
}
