/*
 * Holds only a cinema name; unlike the other cinema beans, it does not implement Serializable.
 */
package com.lanbezo.cinema.model;

public class CinemaDetail {
    private String cinemaName;

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }
}
