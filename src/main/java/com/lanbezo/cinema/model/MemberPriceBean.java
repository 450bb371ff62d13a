/*
 * Serializable member price for one cinema card: service price, member price, card id, name and
 * type, a record id, and a lowest-price flag. The flag is only stored; nothing in this class
 * compares prices to set it.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class MemberPriceBean implements Serializable {
    private double servicePrice;
    private String cinemaCardName;
    private double memberPrice;
    private long cinemaCardId;
    private int cardType;
    private long id;
    /**
     * Starts false and changes only through setLowestPrice, so marking the cheapest of several
     * entries is left to the caller.
     */
    private boolean isLowestPrice = false;

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getCinemaCardName() {
        return cinemaCardName;
    }

    public void setCinemaCardName(String cinemaCardName) {
        this.cinemaCardName = cinemaCardName;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public long getCinemaCardId() {
        return cinemaCardId;
    }

    public void setCinemaCardId(long cinemaCardId) {
        this.cinemaCardId = cinemaCardId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isLowestPrice() {
        return isLowestPrice;
    }

    public void setLowestPrice(boolean lowestPrice) {
        isLowestPrice = lowestPrice;
    }

    @Override
    public String toString() {
        // Prints every field except isLowestPrice; for example servicePrice 2.0, name "A",
        // memberPrice 30.0, card id 5, type 1 and id 9 give MemberPriceBean{servicePrice=2.0,
        // cinemaCardName='A', memberPrice=30.0, cinemaCardId=5, cardType=1, id=9}.
        return "MemberPriceBean{" +
                "servicePrice=" + servicePrice +
                ", cinemaCardName='" + cinemaCardName + '\'' +
                ", memberPrice=" + memberPrice +
                ", cinemaCardId=" + cinemaCardId +
                ", cardType=" + cardType +
                ", id=" + id +
                '}';
    }
}
