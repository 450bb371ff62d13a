/*
 * Describes one cinema card a user holds: its status, validity, use counts, the cinemas it applies
 * to and its item list. It also carries an isCheck flag that starts false and is changed only
 * through setCheck, so a list can mark a card as selected without touching the card data.
 * getCardDesc is the only accessor that alters what it returns, turning a null description into an
 * empty string.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class UserCinemaCardListBean  implements Serializable {

    /**
     * Not part of the card data itself. It is a non-transient field, so a serialized card keeps
     * its selected state along with the other fields.
     */
    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /***
     * 1：有效；2：已失效
     */
    private int cardStatus;
    private long cinemaCardId;
    private String cinemaCardName;
    private String cardDesc;
    private long cardValidEndTime;
    private boolean canContinuCard;

    private List<CinemaCardListBean> cinemaCardItemList;

    private int cardType;

    /**
     * Stored independently of remainUseCount; nothing here keeps the remaining count at or below
     * this total.
     */
    private int totalUseCount;

    private int remainUseCount;

    private long id;

    private long systime;

    private int remainValidDayCount;

    private List<String> useCinemaNameList;

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public long getCinemaCardId() {
        return cinemaCardId;
    }

    public void setCinemaCardId(long cinemaCardId) {
        this.cinemaCardId = cinemaCardId;
    }

    public String getCinemaCardName() {
        return cinemaCardName;
    }

    public void setCinemaCardName(String cinemaCardName) {
        this.cinemaCardName = cinemaCardName;
    }

    public String getCardDesc() {
        // Returns an empty string instead of null, so callers can show or concatenate the
        // description without a null check. The stored field itself remains null.
        return cardDesc == null ? "" : cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public long getCardValidEndTime() {
        return cardValidEndTime;
    }

    public void setCardValidEndTime(long cardValidEndTime) {
        this.cardValidEndTime = cardValidEndTime;
    }

    public boolean isCanContinuCard() {
        return canContinuCard;
    }

    public void setCanContinuCard(boolean canContinuCard) {
        this.canContinuCard = canContinuCard;
    }

    public List<CinemaCardListBean> getCinemaCardItemList() {
        return cinemaCardItemList;
    }

    public void setCinemaCardItemList(List<CinemaCardListBean> cinemaCardItemList) {
        this.cinemaCardItemList = cinemaCardItemList;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getTotalUseCount() {
        return totalUseCount;
    }

    public void setTotalUseCount(int totalUseCount) {
        this.totalUseCount = totalUseCount;
    }

    public int getRemainUseCount() {
        return remainUseCount;
    }

    public void setRemainUseCount(int remainUseCount) {
        this.remainUseCount = remainUseCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public int getRemainValidDayCount() {
        return remainValidDayCount;
    }

    public void setRemainValidDayCount(int remainValidDayCount) {
        this.remainValidDayCount = remainValidDayCount;
    }

    public List<String> getUseCinemaNameList() {
        return useCinemaNameList;
    }

    public void setUseCinemaNameList(List<String> useCinemaNameList) {
        this.useCinemaNameList = useCinemaNameList;
    }
}
