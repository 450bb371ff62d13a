/*
 * Extends NRResult with one list of CinemaBean entries, even though the class is named for movies;
 * the list is null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * 影院列表 (search or followed cinemas)
 */
public class SearchMovieResultBean extends NRResult {
    private List<CinemaBean> cinemas;

    public List<CinemaBean> getCinemas() {
        return cinemas;
    }

    public void setCinemas(List<CinemaBean> cinemas) {
        this.cinemas = cinemas;
    }
}
