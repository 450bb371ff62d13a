/*
 * Holds one coupon's data as plain fields with getters and setters. The counts, the usable flag
 * and its reason are each set on their own, and nothing here derives one from another.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * <p/>
 * 类描述：选择优惠券 提交的优惠券信息
 */
public class SelectCouponBean implements Serializable{

    private long id;
    private int couponType;
    private String name;
    /**
     * worth is a double, so sums follow binary floating point: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double worth;
    private long validEndTime;
    /**
     * useCount, totalCount and leftCount are independent. With totalCount 5 and useCount 2,
     * getLeftCount still returns whatever setLeftCount stored, not 3.
     */
    private int useCount;
    /**
     * notCanUseReason is not cleared when canUsed is set true, and canUsed stays false until a
     * setter runs.
     */
    private String notCanUseReason;
    private int totalCount;
    private boolean canUsed;
    private int leftCount;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getWorth() {
        return worth;
    }

    public void setWorth(double worth) {
        this.worth = worth;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public String getNotCanUseReason() {
        return notCanUseReason;
    }

    public void setNotCanUseReason(String notCanUseReason) {
        this.notCanUseReason = notCanUseReason;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isCanUsed() {
        return canUsed;
    }

    public void setCanUsed(boolean canUsed) {
        this.canUsed = canUsed;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }
}
