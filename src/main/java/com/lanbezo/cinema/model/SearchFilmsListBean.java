/*
 * Wraps a HotFilmBean list on an NRResult subclass; setMovieList keeps it by reference, and it
 * stays null until that call.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;
import java.util.List;

public class SearchFilmsListBean extends NRResult implements Serializable {
    private List<HotFilmBean> movieList;

    public List<HotFilmBean> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<HotFilmBean> movieList) {
        this.movieList = movieList;
    }

}
