/*
 * Keeps one coupon and its cinema as plain fields, each with a getter and setter. The fields cover
 * names, text shown to the user, prices, validity timestamps and int status codes, and nothing
 * converts, checks or links the values.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * <p/>
 * 类描述：商户信息
 */
public class ShangHuInfoBean implements Serializable{

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field changes it, and instances serialized before the change then fail to
     * deserialize.
     */
    private long couponId;
    private String cinemaName;
    private String cinemaAddress;
    private String couponName;
    /**
     * quantity and unit are stored apart, so building text such as 2 followed by a unit is left to
     * callers.
     */
    private int quantity;
    private String unit;
    private String exchangeDesc;
    private String couponDesc;
    /**
     * totalPrice and servicePrice are doubles; adding them uses binary floating point, so 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double totalPrice;
    /**
     * couponStatus, exchangeType and activeStatus are raw int codes, each 0 until set, with no
     * range check here.
     */
    private int couponStatus;
    private String couponImgUrl;
    private String useTip;
    /**
     * uniqueId is a String kept apart from the long couponId, and neither is derived from the
     * other.
     */
    private String uniqueId;
    /**
     * validStartDate, validEndDate and useDate are long values. Nothing here keeps validStartDate
     * at or before validEndDate, so a start of 200 and an end of 100 are stored as given.
     */
    private long validStartDate;
    private long validEndDate;
    private double servicePrice;
    private long useDate;
    private int exchangeType;
    private int activeStatus;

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

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getCouponImgUrl() {
        return couponImgUrl;
    }

    public void setCouponImgUrl(String couponImgUrl) {
        this.couponImgUrl = couponImgUrl;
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

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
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

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }
}
