/*
 * Response model whose only payload is a list of cinema-and-showtimes pairs, and which adds
 * Serializable on top of NRResult. The list is null until set, and the setter keeps the caller's
 * list instance.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;
import java.util.List;

public class CinemaAndShowtimesListBean extends NRResult implements Serializable{
    private List<CinemaAndShowtimesBean> cinemaAndShowtimesList;

    public List<CinemaAndShowtimesBean> getCinemaAndShowtimesList() {
        return cinemaAndShowtimesList;
    }

    public void setCinemaAndShowtimesList(List<CinemaAndShowtimesBean> cinemaAndShowtimesList) {
        this.cinemaAndShowtimesList = cinemaAndShowtimesList;
    }
}
