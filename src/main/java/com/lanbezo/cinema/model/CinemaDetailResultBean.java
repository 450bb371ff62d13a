/*
 * Response model whose only payload is one CinemaDetail, null until setCinema is called.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class CinemaDetailResultBean extends NRResult {
    private CinemaDetail cinema;

    public CinemaDetail getCinema() {
        return cinema;
    }

    public void setCinema(CinemaDetail cinema) {
        this.cinema = cinema;
    }
}
