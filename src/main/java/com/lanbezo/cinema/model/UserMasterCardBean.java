/*
 * Holds a user's master card state on top of NRResult: a status code, the end of validity, a
 * ticket count and a description. It also implements Serializable. Unlike the getter in
 * UserCinemaCardListBean, getCardDesc here returns null when no description was set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;

public class UserMasterCardBean extends NRResult implements Serializable {

    private int masterCardStatus;
    private long masterCardEndValidTime;
    private int ticketCount;
    private String cardDesc;

    public int getMasterCardStatus() {
        return masterCardStatus;
    }

    public void setMasterCardStatus(int masterCardStatus) {
        this.masterCardStatus = masterCardStatus;
    }

    public long getMasterCardEndValidTime() {
        return masterCardEndValidTime;
    }

    public void setMasterCardEndValidTime(long masterCardEndValidTime) {
        this.masterCardEndValidTime = masterCardEndValidTime;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }
}
