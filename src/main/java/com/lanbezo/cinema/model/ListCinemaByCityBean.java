/*
 * Serializable response that extends NRResult and holds a CinemaListBean plus a
 * GDSearchResultBean. The constructor fills both with empty instances, so their getters return
 * non-null until a setter replaces them.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;

public class ListCinemaByCityBean extends NRResult implements Serializable{
    private CinemaListBean cinemaList;

    private GDSearchResultBean gdSearchResult;

    /**
     * Setting both fields here spares callers null checks, as long as neither setter is given null
     * later.
     */
    public ListCinemaByCityBean() {
        super();
        this.cinemaList = new CinemaListBean();
        this.gdSearchResult = new GDSearchResultBean();
    }

    public CinemaListBean getCinemaList() {
        return cinemaList;
    }

    public void setCinemaList(CinemaListBean cinemaList) {
        this.cinemaList = cinemaList;
    }

    public GDSearchResultBean getGdSearchResult() {
        return gdSearchResult;
    }

    public void setGdSearchResult(GDSearchResultBean gdSearchResult) {
        this.gdSearchResult = gdSearchResult;
    }
}
