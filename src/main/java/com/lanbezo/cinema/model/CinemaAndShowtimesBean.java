/*
 * Serializable pair of one cinema and its list of showtimes, used as the element of
 * CinemaAndShowtimesListBean. Both fields stay null until set.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class CinemaAndShowtimesBean implements Serializable{
    private CinemaBean cinema;
    private List<ShowTimesBean> showtimes;

    public CinemaBean getCinema() {
        return cinema;
    }

    public void setCinema(CinemaBean cinema) {
        this.cinema = cinema;
    }

    public List<ShowTimesBean> getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(List<ShowTimesBean> showtimes) {
        this.showtimes = showtimes;
    }
}
