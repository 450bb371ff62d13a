/*
 * Carries a response that extends NRResult and adds only a list of MovieOrderTimesBean showtime
 * entries, stored and returned by reference.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class MovieOrderBean extends NRResult {



    private List<MovieOrderTimesBean> showtimes;

    public List<MovieOrderTimesBean> getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(List<MovieOrderTimesBean> showtimes) {
        this.showtimes = showtimes;
    }
}
