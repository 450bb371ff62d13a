/*
 * Keeps a film's details as plain fields, each with one getter and setter. Every value passes
 * through unchanged, with no parsing, no range checks and no defaults beyond Java's own.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * <p/>
 * 类描述：选座  影片信息
 */
public class SelectSeatFilmBean implements Serializable{
    /**
     * movieId is a long, so ids above 2147483647 fit, unlike SearchFilmsBean's int movieid; an
     * unset id reads as 0.
     */
    private long movieId;
    private String movieTitle;
    /**
     * rate and releaseDate are strings, so whatever text is set comes back as it was, and a null
     * stays null.
     */
    private String rate;/**评分*/
    private String releaseDate;/**日期*/
    private String shortDescription;
    private String originName;
    private String emotions;
    /**
     * logoUrl and logoUrlOfBig are separate fields; setting one leaves the other null if it was
     * never set.
     */
    private String logoUrl;
    private String logoUrlOfBig;
    private String version;
    /**
     * buyTicketStatus is a raw int code that is 0 until set; nothing here limits its range.
     */
    private int buyTicketStatus;
    /**
     * userIsFollow and followCount are set separately, so setting userIsFollow to true does not
     * change followCount; the boolean is read through isUserIsFollow.
     */
    private boolean userIsFollow;
    private int followCount;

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

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getEmotions() {
        return emotions;
    }

    public void setEmotions(String emotions) {
        this.emotions = emotions;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrlOfBig() {
        return logoUrlOfBig;
    }

    public void setLogoUrlOfBig(String logoUrlOfBig) {
        this.logoUrlOfBig = logoUrlOfBig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuyTicketStatus() {
        return buyTicketStatus;
    }

    public void setBuyTicketStatus(int buyTicketStatus) {
        this.buyTicketStatus = buyTicketStatus;
    }

    public boolean isUserIsFollow() {
        return userIsFollow;
    }

    public void setUserIsFollow(boolean userIsFollow) {
        this.userIsFollow = userIsFollow;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
