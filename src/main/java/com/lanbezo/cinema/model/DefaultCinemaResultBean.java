/*
 * NRResult subclass carrying one cinema, typed as MovieBean, through a getter and setter.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class DefaultCinemaResultBean extends NRResult {

    private MovieBean cinema;

    public MovieBean getCinema() {
        return cinema;
    }

    public void setCinema(MovieBean cinema) {
        this.cinema = cinema;
    }
}
