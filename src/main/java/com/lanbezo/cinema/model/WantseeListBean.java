/*
 * Holds a list of WantMovieBean entries and a total count on top of NRResult. totoalCount is
 * stored separately from the list, so it may differ from movieList.size().
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class WantseeListBean extends NRResult{

    private List<WantMovieBean> movieList;
    private int totoalCount;

    public List<WantMovieBean> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<WantMovieBean> movieList) {
        this.movieList = movieList;
    }

    public int getTotoalCount() {
        return totoalCount;
    }

    public void setTotoalCount(int totoalCount) {
        this.totoalCount = totoalCount;
    }
}
