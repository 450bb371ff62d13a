package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class ComingMovieListBean extends NRResult {
    /**
     * Wraps a single HotMovieBean rather than a list. It is null until set.
     */
    private HotMovieBean comingSoonMovieList;

    public HotMovieBean getComingSoonMovieList() {
        return comingSoonMovieList;
    }

    public void setComingSoonMovieList(HotMovieBean comingSoonMovieList) {
        this.comingSoonMovieList = comingSoonMovieList;
    }
}
