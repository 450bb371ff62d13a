package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class ComingMovieListBean extends NRResult {
    /**
     * Wraps a single ComingSoonMovieListBean rather than a list. It is null until set.
     */
    private ComingSoonMovieListBean comingSoonMovieList;

    public ComingSoonMovieListBean getComingSoonMovieList() {
        return comingSoonMovieList;
    }

    public void setComingSoonMovieList(ComingSoonMovieListBean comingSoonMovieList) {
        this.comingSoonMovieList = comingSoonMovieList;
    }
}
