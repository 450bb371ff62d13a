/*
 * Carries one cinema of a cinema-switch list as plain fields with unchecked getters and setters.
 * Being Serializable lets it travel in an Intent or Bundle, and all its fields are Strings and
 * ints.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 切换影院列表中的影院
 */
public class ChangeCinemaBean implements Serializable {
    private String cinemaName;
    private String address;
    private String logoUrl;
    private String defaultBackgroundImgUrl;
    /**
     * Opening and closing times are kept as the strings given, so any parsing or comparison is up
     * to the caller.
     */
    private String businessStartTime;
    private String businessEndTime;
    /**
     * Counts default to 0 until set, so 0 can also mean the value never arrived.
     */
    private int hallCount;
    private int seatCount;

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDefaultBackgroundImgUrl() {
        return defaultBackgroundImgUrl;
    }

    public void setDefaultBackgroundImgUrl(String defaultBackgroundImgUrl) {
        this.defaultBackgroundImgUrl = defaultBackgroundImgUrl;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public int getHallCount() {
        return hallCount;
    }

    public void setHallCount(int hallCount) {
        this.hallCount = hallCount;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }
}
