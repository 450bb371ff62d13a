/*
 * Holds the details of one offline coupon item: its cinema, name, quantity and unit, status,
 * validity window, use date, worth, use limit, exchange type and text, description, total and
 * service prices, use tip and a unique id. All members are plain getters and setters with no
 * checks or derived values. Unlike most beans here, it neither implements Serializable nor extends
 * NRResult. Writing an instance with Java serialization therefore throws NotSerializableException,
 * and it carries no response fields.
 */
package com.lanbezo.cinema.model;

/**
 * 线下券商品详细信息
 */

public class OfflineInfoBean {
    private long couponId;
    private String cinemaName;
    private String cinemaAddress;
    private String couponName;   //线下券名称
    /**
     * The quantity pairs with the unit text below, and nothing here checks that it is positive.
     */
    private int quantity;  //线下券的数量
    private String unit;   //量纲
    private int couponStatus;    // 优惠券的状态   1(未使用) 2(已使用) 3(已过期)
    private long validStartDate;   //开始更新权益时间
    /**
     * The validity bounds are raw longs with no check that start precedes end. useDate is separate
     * and stays 0 until set.
     */
    private long validEndDate;    //结束更新权益时间
    private long useDate;
    /**
     * worth, totalPrice and servicePrice are independent ints. For example, a quantity of 2 and a
     * worth of 30 do not make totalPrice 60 unless the setter is given 60.
     */
    private int worth;  //价值
    private int useLimit;  //使用限制
    private int exchangeType; //兑换类型 1 可兑品 2 只兑券
    private String exchangeDesc;  //兑换描述信息
    private String couponDesc;
    private int totalPrice; // 总价
    private String useTip; // 使用提示
    /**
     * The unique id is a String, separate from the numeric couponId, and no code here links the
     * two.
     */
    private String uniqueId;
    /**
     * This defaults to 0 when never set, so an unset value and a zero price look the same.
     */
    private int servicePrice;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getCinemaAddress() {
        return cinemaAddress;
    }

    public void setCinemaAddress(String cinemaAddress) {
        this.cinemaAddress = cinemaAddress;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public long getValidStartDate() {
        return validStartDate;
    }

    public void setValidStartDate(long validStartDate) {
        this.validStartDate = validStartDate;
    }

    public long getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(long validEndDate) {
        this.validEndDate = validEndDate;
    }

    public long getUseDate() {
        return useDate;
    }

    public void setUseDate(long useDate) {
        this.useDate = useDate;
    }

    public int getWorth() {
        return worth;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }

    public int getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(int useLimit) {
        this.useLimit = useLimit;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getExchangeDesc() {
        return exchangeDesc;
    }

    public void setExchangeDesc(String exchangeDesc) {
        this.exchangeDesc = exchangeDesc;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUseTip() {
        return useTip;
    }

    public void setUseTip(String useTip) {
        this.useTip = useTip;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(int servicePrice) {
        this.servicePrice = servicePrice;
    }
}
