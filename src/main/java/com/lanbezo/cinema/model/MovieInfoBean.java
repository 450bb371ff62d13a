/*
 * Carries a movie's title, a rate and two int fields about eggs, and stores and returns each of
 * them without checks or conversion.
 */
package com.lanbezo.cinema.model;

public class MovieInfoBean {
    private String movieTitle;
    private double rate;
    /**
     * hasEgg is an int, not a boolean, so any value can be stored, and eggCount is not kept in
     * step with it.
     */
    private int hasEgg;
    private int eggCount;

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getHasEgg() {
        return hasEgg;
    }

    public void setHasEgg(int hasEgg) {
        this.hasEgg = hasEgg;
    }

    public int getEggCount() {
        return eggCount;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }
}
