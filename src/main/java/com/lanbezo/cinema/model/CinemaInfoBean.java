/*
 * A serializable holder for a cinema's name, two address strings, its phone numbers and a Coord.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单里的影院
 */
public class CinemaInfoBean implements Serializable {
    private String cinemaName;
    private String cinemaAddress;
    /**
     * cinemaAddress and address are separate fields with separate accessors, and setting one
     * leaves the other unchanged, so a reader must know which one was filled.
     */
    private String address;
    private List<String> phoneNumberList;
    private Coord gCoord;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it also modifies this bean.
     */
    public List<String> getPhoneNumberList() {
        return phoneNumberList;
    }

    public void setPhoneNumberList(List<String> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public Coord getgCoord() {
        return gCoord;
    }

    public void setgCoord(Coord gCoord) {
        this.gCoord = gCoord;
    }
}
