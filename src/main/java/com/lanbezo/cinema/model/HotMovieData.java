/*
 * Serializable summary of one movie as plain fields: id, title, rating, short description, poster
 * URL, ticket-buying status, follow count, release date and subscription id. It only stores values
 * and does no parsing or formatting.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class HotMovieData implements Serializable {
    private long movieId;
    private String movieTitle;
    /**
     * The rating is kept as a String, so comparing or sorting by it numerically means parsing it
     * first.
     */
    private String rate;
    private String shortDescription;
    private String posterUrl;
    /**
     * An int code whose values are not defined in this class.
     */
    private int buyTicketStatus;
    private int followCount;
    /**
     * A raw long; no date conversion happens here.
     */
    private long releaseDate;
    /**
     * Stored apart from movieId, and the class does not relate the two.
     */
    private long subscribeId;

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

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public int getBuyTicketStatus() {
        return buyTicketStatus;
    }

    public void setBuyTicketStatus(int buyTicketStatus) {
        this.buyTicketStatus = buyTicketStatus;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public long getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(long subscribeId) {
        this.subscribeId = subscribeId;
    }
}
