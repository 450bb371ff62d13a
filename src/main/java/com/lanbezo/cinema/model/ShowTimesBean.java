/*
 * Holds one showtime row under a film. It keeps the film id and title, its hall, the showtime id
 * and start time, text for version and language, display prices and a ticket status code.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * 类描述：电影下场次列表
 */
public class ShowTimesBean implements  Serializable{

    private long movieId; /**电影ID*/
    /**
     * hall is a nested HallBean kept by reference, and it is null until setHall runs.
     */
    private HallBean hall;
    private String movieTitle;/**电影名字*/
    /**
     * showtimeId is a long set apart from movieId; nothing here checks that the showtime belongs
     * to that film.
     */
    private long showtimeId;
    private long startPlayTime; /**开始时间时间戳*/
    private String versionDesc;
    private String language;
    /**
     * displayPriceList is stored and returned by reference, so edits made through the getter's
     * result change this bean's list.
     */
    private List<DisplayPriceBean> displayPriceList;
    /**
     * buyTicketStatus is a raw int code that is 0 until set.
     */
    private int buyTicketStatus;

    public long getMovieId() {
        return movieId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public HallBean getHall() {
        return hall;
    }

    public void setHall(HallBean hall) {
        this.hall = hall;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public long getShowtimeId() {
        return showtimeId;
    }

    public void setShowtimeId(long showtimeId) {
        this.showtimeId = showtimeId;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<DisplayPriceBean> getDisplayPriceList() {
        return displayPriceList;
    }

    public void setDisplayPriceList(List<DisplayPriceBean> displayPriceList) {
        this.displayPriceList = displayPriceList;
    }

    public int getBuyTicketStatus() {
        return buyTicketStatus;
    }

    public void setBuyTicketStatus(int buyTicketStatus) {
        this.buyTicketStatus = buyTicketStatus;
    }
}
