/*
 * Extends NRResult with a film's descriptive fields and a buyAvailable flag. Apart from that flag
 * every field is a String, including duration, rate and releaseDate, so no numeric or date parsing
 * happens here.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

/**
 * 影片详情
 */
public class FilmInfoBean extends NRResult {
    private String title;
    private String shortTitle;
    private String movieHaibaoUrl;
    private String director;
    private String star;
    /**
     * duration is a String here while HotFilmBean.duration is an int, so moving a value between
     * the two beans needs explicit parsing or formatting.
     */
    private String duration;
    private String emotion;
    private String version;
    /**
     * rate and releaseDate are kept as text, while HotFilmBean holds releaseDate as a long, so the
     * two cannot be assigned to each other directly.
     */
    private String rate;
    private String releaseDate;
    private String movieDes;
    /**
     * buyAvailable defaults to false, so isBuyAvailable returns false for a bean whose flag was
     * never set.
     */
    private boolean buyAvailable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getMovieHaibaoUrl() {
        return movieHaibaoUrl;
    }

    public void setMovieHaibaoUrl(String movieHaibaoUrl) {
        this.movieHaibaoUrl = movieHaibaoUrl;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getMovieDes() {
        return movieDes;
    }

    public void setMovieDes(String movieDes) {
        this.movieDes = movieDes;
    }

    public boolean isBuyAvailable() {
        return buyAvailable;
    }

    public void setBuyAvailable(boolean buyAvailable) {
        this.buyAvailable = buyAvailable;
    }
}
