/*
 * Holds one showtime's ids, display names and two price parts, and has no logic: each setter
 * stores its argument as given and each getter returns it. Numeric fields start at 0 and String
 * fields at null until set, so a reader cannot tell an unset id from an id of 0.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * Carries the chosen showtime to the seat-selection screen.
 */
public class ChooseSeatTranslateBean implements Serializable {
    private long cinemaId;
    private String cinemaName;
    /**
     * cinemaCardId is a String while every other id here is a long, so it cannot be compared with
     * them numerically without parsing.
     */
    private String cinemaCardId;
    private String cinemaCardName;
    private long movieId;
    private String movieTitle;
    /**
     * showTimeId and startPlayTime are plain long values with no check on range or on order
     * relative to each other.
     */
    private long showTimeId;
    private long startPlayTime;
    private String hallName;
    private String language;
    private String version;
    /**
     * Both price parts are long, unlike the double prices in GoodListBean and CinemaCardListBean;
     * assigning one of those here needs an explicit cast that drops the fraction, e.g. 35.5
     * becomes 35.
     */
    private long priceBasic;
    private long priceService;

    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getCinemaCardId() {
        return cinemaCardId;
    }

    public void setCinemaCardId(String cinemaCardId) {
        this.cinemaCardId = cinemaCardId;
    }

    public String getCinemaCardName() {
        return cinemaCardName;
    }

    public void setCinemaCardName(String cinemaCardName) {
        this.cinemaCardName = cinemaCardName;
    }

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public long getShowTimeId() {
        return showTimeId;
    }

    public void setShowTimeId(long showTimeId) {
        this.showTimeId = showTimeId;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getPriceBasic() {
        return priceBasic;
    }

    /**
     * Accepts any value, including negatives; nothing here adds priceBasic and priceService, so
     * any total is computed by the caller.
     */
    public void setPriceBasic(long priceBasic) {
        this.priceBasic = priceBasic;
    }

    public long getPriceService() {
        return priceService;
    }

    public void setPriceService(long priceService) {
        this.priceService = priceService;
    }
}
