/*
 * Response model for the cinemas and showings of one movie: show dates, the cinema list, and
 * version and language options. Only cinemaList starts non-null; the other lists stay null until
 * set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;
import java.util.List;

/**
 * 影院（电影院）和场次列表
 */
public class CinemaByMovieIdBean extends NRResult implements Serializable{

    /**
     * Dates are held as Long values; this class does not fix their unit.
     */
    private List<Long> showtimeDateList;
    /**
     * Created at construction, so getCinemaList returns an object even if no list was ever set.
     * Passing null to setCinemaList removes that guarantee.
     */
    private CinemaListBean cinemaList= new CinemaListBean();
    /**
     * versionList and languageList share the VersionOrLanguageBean element type.
     */
    private List<VersionOrLanguageBean> versionList;
    private List<VersionOrLanguageBean> languageList;

    public List<Long> getShowtimeDateList() {
        return showtimeDateList;
    }

    public void setShowtimeDateList(List<Long> showtimeDateList) {
        this.showtimeDateList = showtimeDateList;
    }
    public CinemaListBean getCinemaList() {
        return cinemaList;
    }

    public void setCinemaList(CinemaListBean cinemaList) {
        this.cinemaList = cinemaList;
    }

    public List<VersionOrLanguageBean> getVersionList() {
        return versionList;
    }

    public void setVersionList(List<VersionOrLanguageBean> versionList) {
        this.versionList = versionList;
    }

    public List<VersionOrLanguageBean> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(List<VersionOrLanguageBean> languageList) {
        this.languageList = languageList;
    }
}
