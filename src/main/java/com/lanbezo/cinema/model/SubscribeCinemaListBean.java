/*
 * Describes one subscribed cinema: its id, name, address, a distance, the subscription id and a
 * list of HotMovieData entries.
 */
package com.lanbezo.cinema.model;

import java.util.List;

public class SubscribeCinemaListBean {
    /**
     * cinemaId and subscribeId are separate longs that are set independently, and both read as 0
     * until set.
     */
    private long cinemaId;
    private String cinemaName;
    private String address;
    /**
     * distance is a double with no unit fixed here, and it reads as 0.0 until set, the same as a
     * cinema at zero distance.
     */
    private double distance;
    private long subscribeId;
    private List<HotMovieData> hotMovies;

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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(long subscribeId) {
        this.subscribeId = subscribeId;
    }

    public List<HotMovieData> getHotMovies() {
        return hotMovies;
    }

    public void setHotMovies(List<HotMovieData> hotMovies) {
        this.hotMovies = hotMovies;
    }
}
