/*
 * Extends NRResult and holds two lists of HotFilmBean: the films now showing and the ones coming
 * soon. Both lists start as empty ArrayLists, so their getters return non-null lists unless a
 * setter replaces one.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.ArrayList;
import java.util.List;

public class HotFilmListBean extends NRResult{
    //热映
    private List<HotFilmBean> hotMovieList = new ArrayList<>();
    //即上电影
    private List<HotFilmBean> comingSoonMovieList = new ArrayList<>();

    public List<HotFilmBean> getHotMovieList() {
        return hotMovieList;
    }

    /**
     * Passing null here replaces the empty default, after which getHotMovieList returns null.
     */
    public void setHotMovieList(List<HotFilmBean> hotMovieList) {
        this.hotMovieList = hotMovieList;
    }

    public List<HotFilmBean> getComingSoonMovieList() {
        return comingSoonMovieList;
    }

    public void setComingSoonMovieList(List<HotFilmBean> comingSoonMovieList) {
        this.comingSoonMovieList = comingSoonMovieList;
    }
}
