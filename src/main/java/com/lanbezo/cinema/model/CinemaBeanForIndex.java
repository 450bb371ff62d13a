/*
 * Holds the details of one cinema as a serializable bean with plain getters and setters: name,
 * address, business hours, phones, notice, tips, features, coordinate and visit statistics. Lists
 * and nested objects are stored and returned by reference, so changing a list obtained from a
 * getter changes the bean's own state. Every list starts null rather than empty.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * 影院首页的影院信息
 */
public class CinemaBeanForIndex implements Serializable {
    private String cinemaName;
    private String address;
    /**
     * Business hours are kept as two Strings with no parsing, so no check ensures the start comes
     * before the end.
     */
    private String businessStartTime;
    private String businessEndTime;
    private List<String> phoneNumberList;
    private String cinemaNotice;
    private List<String> consumeTips;
    /**
     * featureList holds CinemaFeatureBean, gCoord a Coord and visitUsers CommonUserBean, and all
     * three implement Serializable, so the whole bean serializes as long as the lists assigned are
     * serializable List implementations such as ArrayList.
     */
    private List<CinemaFeatureBean> featureList;
    private Coord gCoord;
    private long subscribeId;
    /**
     * visitCount is an independent int and is not derived from visitUsers, so the two can
     * disagree, e.g. a count of 120 with only 5 users in the list.
     */
    private int visitCount;
    private List<CommonUserBean> visitUsers;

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

    public List<String> getPhoneNumberList() {
        return phoneNumberList;
    }

    public void setPhoneNumberList(List<String> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public String getCinemaNotice() {
        return cinemaNotice;
    }

    public void setCinemaNotice(String cinemaNotice) {
        this.cinemaNotice = cinemaNotice;
    }

    public List<String> getConsumeTips() {
        return consumeTips;
    }

    public void setConsumeTips(List<String> consumeTips) {
        this.consumeTips = consumeTips;
    }

    public List<CinemaFeatureBean> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<CinemaFeatureBean> featureList) {
        this.featureList = featureList;
    }

    public Coord getgCoord() {
        return gCoord;
    }

    public void setgCoord(Coord gCoord) {
        this.gCoord = gCoord;
    }

    public long getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(long subscribeId) {
        this.subscribeId = subscribeId;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public List<CommonUserBean> getVisitUsers() {
        return visitUsers;
    }

    public void setVisitUsers(List<CommonUserBean> visitUsers) {
        this.visitUsers = visitUsers;
    }
}
