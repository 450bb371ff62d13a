/*
 * Groups the showtimes of one show date: a long date value and the list of MovieOrderTimeBean
 * entries for it. Both are set and read through plain accessors, and the list is kept by
 * reference.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class MovieOrderTimesNextBean implements Serializable {
    private long showDate;
    private List<MovieOrderTimeBean> showtimes;


    public long getShowDate() {
        return showDate;
    }

    public void setShowDate(long showDate) {
        this.showDate = showDate;
    }

    public List<MovieOrderTimeBean> getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(List<MovieOrderTimeBean> showtimes) {
        this.showtimes = showtimes;
    }
}
