/*
 * Holds one cinema's id, name and address plus two independent flags, defaultCinema and selected.
 * Nothing ties the flags together, so several beans may be selected or default at once unless the
 * caller keeps them exclusive.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class CinemaBean implements Serializable {
    private long cinemaId;
    private String cinemaName;
    private String address;
    private boolean defaultCinema;
    private boolean selected;

    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefaultCinema() {
        return defaultCinema;
    }

    public void setDefaultCinema(boolean defaultCinema) {
        this.defaultCinema = defaultCinema;
    }

    /**
     * selected starts false and changes only through setSelected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
