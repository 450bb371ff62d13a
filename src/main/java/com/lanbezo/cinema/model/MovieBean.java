/*
 * Holds a cinema's id, name, address and business hours as plain fields with getters and setters,
 * even though the class is named for a movie.
 */
package com.lanbezo.cinema.model;

/**
 * 默认影院
 */
public class MovieBean {
    /**
     * cinemaId is a primitive long, so it reads as 0 until set.
     */
    private long cinemaId;
    private String cinemaName;
    private String address;
    /**
     * The business start and end times are kept as strings, so no parsing or ordering check
     * happens here, and comparing them needs parsing first.
     */
    private String businessStartTime;
    private String businessEndTime;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
}
