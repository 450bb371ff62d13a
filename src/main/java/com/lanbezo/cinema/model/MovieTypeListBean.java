/*
 * Extends NRResult with one list of movie ids held as boxed Long values, stored and returned as
 * given.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class MovieTypeListBean extends NRResult {
    private List<Long> movieIdList;

    public List<Long> getMovieIdList() {
        return movieIdList;
    }

    public void setMovieIdList(List<Long> movieIdList) {
        this.movieIdList = movieIdList;
    }
}
