/*
 * Response type extending NRResult that carries one red packet's name, description, unit name,
 * validity window, type, use limit, use status, worth, id and the names of the cinemas it applies
 * to. Each of these is exposed through a plain getter and setter.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class RedPacketInfoBean extends NRResult {

    private String redPacketDescription;
    private String unitName;
    private String redPacketName;
    /**
     * Validity bounds are held as int, unlike the long cardValidEndTime of CardListBean; nothing
     * here converts them or checks that start precedes end.
     */
    private int validStartTime;
    private int validEndTime;
    /**
     * Type, limit and status are raw int codes; this class gives their values no meaning and
     * leaves them at 0 until set.
     */
    private int redPacketType;
    private int useLimit;
    private int useStatus;
    /**
     * An int with no currency or scaling applied in this class.
     */
    private int worth;
    private int redPacketId;
    /**
     * Null until setCinemaNameList is called; the getter returns the stored list itself.
     */
    private List<String> cinemaNameList;

    public List<String> getCinemaNameList() {
        return cinemaNameList;
    }

    public void setCinemaNameList(List<String> cinemaNameList) {
        this.cinemaNameList = cinemaNameList;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setRedPacketName(String redPacketName) {
        this.redPacketName = redPacketName;
    }

    public String getRedPacketName() {
        return redPacketName;
    }

    public void setValidEndTime(int validEndTime) {
        this.validEndTime = validEndTime;
    }

    public int getValidEndTime() {
        return validEndTime;
    }

    public void setValidStartTime(int validStartTime) {
        this.validStartTime = validStartTime;
    }

    public int getValidStartTime() {
        return validStartTime;
    }

    public void setRedPacketDescription(String redPacketDescription) {
        this.redPacketDescription = redPacketDescription;
    }

    public String getRedPacketDescription() {
        return redPacketDescription;
    }


    public void setRedPacketType(int redPacketType) {
        this.redPacketType = redPacketType;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public void setUseLimit(int useLimit) {
        this.useLimit = useLimit;
    }

    public int getUseLimit() {
        return useLimit;
    }


    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }

    public int getWorth() {
        return worth;
    }
}
