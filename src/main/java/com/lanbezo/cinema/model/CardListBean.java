/*
 * Serializable card record with name, description, end-of-validity time, a renewal flag and a list
 * of card items, held in plain getters and setters.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so card lists can travel in intents; serializing succeeds only if the item list and
 * its CinemaCardListBean entries are serializable too.
 */
public class CardListBean implements Serializable {

    private String cardDesc;
    /**
     * Stored as a long, with no unit conversion in this class.
     */
    private long cardValidEndTime;
    private boolean canContinuCard;
    private long cinemaCardId;
    /**
     * Null until setCinemaCardItemList runs; the getter creates no default list.
     */
    private List<CinemaCardListBean> cinemaCardItemList;
    private String cinemaCardName;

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
        return cardDesc;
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
}
