/*
 * Response model pairing one card cinema with its list of cinema cards and a current time.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class CinemaCardBean extends NRResult {
    private long currentTime;
    private CardCinemaBean cinema;
    private List<CardListBean> cinemaCardList;

    /**
     * Overrides NRResult's accessor to read this class's own currentTime field, so it returns
     * whatever setCurrentTime here last stored; super's version is not called.
     */
    @Override
    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Matches the getter override: it writes only the local field and does not call super.
     */
    @Override
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public CardCinemaBean getCinema() {
        return cinema;
    }

    public void setCinema(CardCinemaBean cinema) {
        this.cinema = cinema;
    }

    public List<CardListBean> getCinemaCardList() {
        return cinemaCardList;
    }

    public void setCinemaCardList(List<CardListBean> cinemaCardList) {
        this.cinemaCardList = cinemaCardList;
    }
}
