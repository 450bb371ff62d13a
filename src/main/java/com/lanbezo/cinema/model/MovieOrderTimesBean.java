/*
 * Extends NRResult with three lists: SelectSeatFilmBean films, show dates as Long values and
 * MovieOrderTimesNextBean showtimes; nothing here links entries across the lists.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * 影院某部影片的场次
 */
public class MovieOrderTimesBean extends NRResult {
    private List<SelectSeatFilmBean> movies;
    /**
     * showDates holds boxed Long values, so an element may be null, and unboxing a null element to
     * long throws NullPointerException.
     */
    private List<Long> showDates;
    private List<MovieOrderTimesNextBean> showtimes;

    public List<SelectSeatFilmBean> getMovies() {
        return movies;
    }

    public void setMovies(List<SelectSeatFilmBean> movies) {
        this.movies = movies;
    }

    public List<Long> getShowDates() {
        return showDates;
    }

    public void setShowDates(List<Long> showDates) {
        this.showDates = showDates;
    }

    public List<MovieOrderTimesNextBean> getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(List<MovieOrderTimesNextBean> showtimes) {
        this.showtimes = showtimes;
    }
}
