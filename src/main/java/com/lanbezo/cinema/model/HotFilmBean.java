/*
 * A serializable, logic-free description of one film: ids, titles, image URLs, ratings from
 * several sources, duration, release date, credits and tag lists, stills, trailer and box-office
 * objects, purchase and extra-content fields, and follow state. Every list and nested object
 * starts null, and setters store the given reference, so a list read through a getter is the
 * bean's own list, not a copy.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * 影片
 */
public class HotFilmBean implements Serializable {
    private long movieId;
    private String movieTitle;
    private String posterUrl;
    private String posterUrlOfBig;
    private String logoLandscapeUrl;
    /**
     * rate, doubanRate and imdbRate are three independent Strings that are neither derived from
     * each other nor parsed, so a missing rating is null rather than 0.
     */
    private String rate;
    private String doubanRate;
    private String imdbRate;
    /**
     * duration is an int and releaseDate a long, unlike the String forms in FilmInfoBean, so
     * converting between the two beans requires explicit parsing.
     */
    private int duration;
    private long releaseDate;
    private String plot;
    /**
     * directorList, actorList and producerList start null, so a caller that iterates them without
     * a null check gets a NullPointerException if the setter was never called.
     */
    private List<String> directorList;
    private List<String> actorList;
    private List<String> producerList;
    private List<String> emotionList;
    private List<String> tagList;
    private List<String> movieViewTipList;
    /**
     * stillList, trailer and boxOffice hold StillsBean, TrailerBean and BoxOfficeBean objects;
     * serializing a HotFilmBean succeeds only if those objects and the list implementation are
     * serializable too.
     */
    private List<StillsBean> stillList;
    private TrailerBean trailer;
    private BoxOfficeBean boxOffice;
    /**
     * buyTicketStatus is an int code, not a boolean like FilmInfoBean.buyAvailable, so the two
     * cannot be copied across directly.
     */
    private int buyTicketStatus;
    /**
     * hasEgg is an int, not a boolean, and eggCount is a separate int; nothing ties them together,
     * so hasEgg 0 with eggCount 2 can be stored.
     */
    private int hasEgg;
    private int eggCount;
    /**
     * subscribeId defaults to 0, like the field of the same name in CinemaBeanForIndex.
     */
    private long subscribeId;
    /**
     * userIsFollow defaults to false, and its getter is isUserIsFollow, following the boolean
     * accessor pattern used across these beans.
     */
    private boolean userIsFollow;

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

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getPosterUrlOfBig() {
        return posterUrlOfBig;
    }

    public void setPosterUrlOfBig(String posterUrlOfBig) {
        this.posterUrlOfBig = posterUrlOfBig;
    }

    public String getLogoLandscapeUrl() {
        return logoLandscapeUrl;
    }

    public void setLogoLandscapeUrl(String logoLandscapeUrl) {
        this.logoLandscapeUrl = logoLandscapeUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDoubanRate() {
        return doubanRate;
    }

    public void setDoubanRate(String doubanRate) {
        this.doubanRate = doubanRate;
    }

    public String getImdbRate() {
        return imdbRate;
    }

    public void setImdbRate(String imdbRate) {
        this.imdbRate = imdbRate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public List<String> getDirectorList() {
        return directorList;
    }

    public void setDirectorList(List<String> directorList) {
        this.directorList = directorList;
    }

    public List<String> getActorList() {
        return actorList;
    }

    public void setActorList(List<String> actorList) {
        this.actorList = actorList;
    }

    public List<String> getProducerList() {
        return producerList;
    }

    public void setProducerList(List<String> producerList) {
        this.producerList = producerList;
    }

    public List<String> getEmotionList() {
        return emotionList;
    }

    public void setEmotionList(List<String> emotionList) {
        this.emotionList = emotionList;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<String> getMovieViewTipList() {
        return movieViewTipList;
    }

    public void setMovieViewTipList(List<String> movieViewTipList) {
        this.movieViewTipList = movieViewTipList;
    }

    public List<StillsBean> getStillList() {
        return stillList;
    }

    public void setStillList(List<StillsBean> stillList) {
        this.stillList = stillList;
    }

    public TrailerBean getTrailer() {
        return trailer;
    }

    public void setTrailer(TrailerBean trailer) {
        this.trailer = trailer;
    }

    public BoxOfficeBean getBoxOffice() {
        return boxOffice;
    }

    public void setBoxOffice(BoxOfficeBean boxOffice) {
        this.boxOffice = boxOffice;
    }

    public int getBuyTicketStatus() {
        return buyTicketStatus;
    }

    public void setBuyTicketStatus(int buyTicketStatus) {
        this.buyTicketStatus = buyTicketStatus;
    }

    public int getHasEgg() {
        return hasEgg;
    }

    public void setHasEgg(int hasEgg) {
        this.hasEgg = hasEgg;
    }

    public int getEggCount() {
        return eggCount;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public long getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(long subscribeId) {
        this.subscribeId = subscribeId;
    }

    public boolean isUserIsFollow() {
        return userIsFollow;
    }

    public void setUserIsFollow(boolean userIsFollow) {
        this.userIsFollow = userIsFollow;
    }
}
