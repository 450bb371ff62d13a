/*
 * Extends NRResult with the data for one showing's seat layout: cinema, hall, movie and showtime
 * details, plus a row list and a seat list that arrive as separate lists.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * 场次座位图
 */
public class ShowTimeDetialBean extends NRResult {
    private String orderId;
    /**
     * isSale is an int code, not a boolean, so any value is stored, and an unset one reads as 0.
     */
    private int isSale;
    private CinemaBean cinema;
    private HallBean hall;
    private SelectSeatFilmBean movie;
    private ShowTimeInfoBean showtime;
    private List<RowBean> rowList;
    /**
     * seats and rowList are held as given. Sorting seats with Collections.sort groups them by
     * column x only and keeps the existing order among seats with equal x.
     */
    private List<SeatBean> seats;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public CinemaBean getCinema() {
        return cinema;
    }

    public void setCinema(CinemaBean cinema) {
        this.cinema = cinema;
    }

    public HallBean getHall() {
        return hall;
    }

    public void setHall(HallBean hall) {
        this.hall = hall;
    }

    public SelectSeatFilmBean getMovie() {
        return movie;
    }

    public void setMovie(SelectSeatFilmBean movie) {
        this.movie = movie;
    }

    public ShowTimeInfoBean getShowtime() {
        return showtime;
    }

    public void setShowtime(ShowTimeInfoBean showtime) {
        this.showtime = showtime;
    }

    public List<RowBean> getRowList() {
        return rowList;
    }

    public void setRowList(List<RowBean> rowList) {
        this.rowList = rowList;
    }

    public List<SeatBean> getSeats() {
        return seats;
    }

    public void setSeats(List<SeatBean> seats) {
        this.seats = seats;
    }
}
