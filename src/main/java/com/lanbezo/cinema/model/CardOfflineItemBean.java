/*
 * Holds one offline coupon as plain fields with paired getters and setters: id, several dates,
 * worth, cinema and coupon names, two descriptions, unit, quantity, status, use limit and exchange
 * type. Fields are declared in scattered places among the accessors, but each is an ordinary
 * instance field that starts at 0 or null. The class implements no interface.
 */
package com.lanbezo.cinema.model;

/**
 * Has the same fields as RedPacketListCardBean, but neither class extends the other. A field added
 * to one is missing from the other.
 */
public class CardOfflineItemBean {

    private long couponId;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }
    /**
     * userDate and useDate are separate fields with separate accessors; setting one leaves the
     * other unchanged, so a caller must pick the one it means.
     */
    public long getUserDate() {
        return userDate;
    }

    public void setUserDate(long userDate) {
        this.userDate = userDate;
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

    private long userDate;
    /**
     * validStartDate and validEndDate are stored exactly as given; no check keeps the start before
     * the end.
     */
    private long validStartDate;
    private long validEndDate;
    private long useDate;
    /**
     * worth is a long, so no fractional amount can be stored in it.
     */
    private long worth;
    private String cinemaName;
    private String couponName;
    private String exchangeDesc;
    private String couponDesc;
    private String unit;
    /**
     * quantity and useLimit are independent ints; nothing here keeps quantity within useLimit.
     */
    private int quantity;
    /**
     * couponStatus and exchangeType are bare int codes that are 0 until set.
     */
    private int couponStatus;
    private int useLimit;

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

    public long getWorth() {
        return worth;
    }

    public void setWorth(long worth) {
        this.worth = worth;
    }

    public void setCinemaName(String cinemaName){
        this.cinemaName = cinemaName;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCouponName(String couponName){
        this.couponName = couponName;
    }

    public String getCouponName(){
        return couponName;
    }

    public void setQuantity(int quantity){
        this.quantity = quantity;
    }

    public int getQuantity(){
        return quantity;
    }

    public void setUnit(String unit){
        this.unit = unit;
    }

    public String getUnit(){
        return unit;
    }

    public void setCouponStatus(int couponStatus){
        this.couponStatus = couponStatus;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setUseLimit(int useLimit ){
        this.useLimit = useLimit;
    }

    public int getUseLimit() {
        return useLimit;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    /**
     * Declared last, but like every other field it is 0 before any accessor runs.
     */
    private int exchangeType;
}
