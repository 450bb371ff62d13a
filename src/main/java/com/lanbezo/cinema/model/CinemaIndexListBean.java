/*
 * Response model for a cinema's index page: the cinema, its hot movies, the dates that have shows,
 * and the showtimes. All four fields start null and are stored by reference.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class CinemaIndexListBean extends NRResult {
    private CinemaBeanForIndex cinema;
    private List<HotMovieData> hotMovies;
    /**
     * Dates are held as Long values, kept next to showtimes but not linked to them by any code
     * here.
     */
    private List<Long> showDates;
    private List<MovieOrderTimesNextBean> showtimes;

    public CinemaBeanForIndex getCinema() {
        return cinema;
    }

    public void setCinema(CinemaBeanForIndex cinema) {
        this.cinema = cinema;
    }

    public List<HotMovieData> getHotMovies() {
        return hotMovies;
    }

    public void setHotMovies(List<HotMovieData> hotMovies) {
        this.hotMovies = hotMovies;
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
