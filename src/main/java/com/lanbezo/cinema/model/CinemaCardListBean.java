/*
 * Describes one card offered by a cinema: its item and card ids, owning cinemaId, name, memo,
 * price and validity data. No field is derived from another, and every setter stores its argument
 * unchanged.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 影院会员卡
 */
public class CinemaCardListBean implements Serializable {
    private long cinemaCardItemId;
    private long cardId;
    private long cinemaId;
    private String cardName;
    private String memo;
    /**
     * price is a double, so sums such as 0.1 + 0.2 are not exact; totals computed from it need
     * rounding by the caller.
     */
    private double price;
    /**
     * validDayCount and its text form validDayCountDesc are set separately, so nothing keeps the
     * description in step with the number.
     */
    private int validDayCount;
    private String validDayCountDesc;
    /**
     * cardValidEndTme keeps its name as spelled, and its accessors are getCardValidEndTme and
     * setCardValidEndTme; renaming the field alone would not change them.
     */
    private long cardValidEndTme;

    public long getCinemaCardItemId() {
        return cinemaCardItemId;
    }

    public void setCinemaCardItemId(long cinemaCardItemId) {
        this.cinemaCardItemId = cinemaCardItemId;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getValidDayCount() {
        return validDayCount;
    }

    public void setValidDayCount(int validDayCount) {
        this.validDayCount = validDayCount;
    }

    public String getValidDayCountDesc() {
        return validDayCountDesc;
    }

    public void setValidDayCountDesc(String validDayCountDesc) {
        this.validDayCountDesc = validDayCountDesc;
    }

    public long getCardValidEndTme() {
        return cardValidEndTme;
    }

    public void setCardValidEndTme(long cardValidEndTme) {
        this.cardValidEndTme = cardValidEndTme;
    }
}
