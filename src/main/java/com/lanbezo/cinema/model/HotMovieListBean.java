/*
 * Extends NRResult and carries two HotMovieBean objects, one for hot movies and one for movies in
 * general, each null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class HotMovieListBean extends NRResult {

    private HotMovieBean hotMovieList;
    private HotMovieBean movieList;

    public HotMovieBean getHotMovieList() {
        return hotMovieList;
    }

    public void setHotMovieList(HotMovieBean hotMovieList) {
        this.hotMovieList = hotMovieList;
    }

    public HotMovieBean getMovieList() {
        return movieList;
    }

    public void setMovieList(HotMovieBean movieList) {
        this.movieList = movieList;
    }
}
