/*
 * Holds three independent purchase flags: tickets, goods and cards. Each boolean is false until
 * set, so an unset flag reads the same as one explicitly set to false.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class SearchCinemasBean implements Serializable {
    private boolean canBuyTicket;
    private boolean canBuyGoods;
    private boolean canBuyCard;

    public boolean isCanBuyTicket() {
        return canBuyTicket;
    }

    public void setCanBuyTicket(boolean canBuyTicket) {
        this.canBuyTicket = canBuyTicket;
    }

    public boolean isCanBuyGoods() {
        return canBuyGoods;
    }

    public void setCanBuyGoods(boolean canBuyGoods) {
        this.canBuyGoods = canBuyGoods;
    }

    public boolean isCanBuyCard() {
        return canBuyCard;
    }

    public void setCanBuyCard(boolean canBuyCard) {
        this.canBuyCard = canBuyCard;
    }
}
