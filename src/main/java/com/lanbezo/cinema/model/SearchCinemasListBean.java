/*
 * Carries a list of cinema search entries on an NRResult subclass; the list stays null until
 * setCinemaList stores it by reference.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class SearchCinemasListBean extends NRResult {

    private List<SearchCinemasBean> cinemaList;

    public List<SearchCinemasBean> getCinemaList() {
        return cinemaList;
    }

    public void setCinemaList(List<SearchCinemasBean> cinemaList) {
        this.cinemaList = cinemaList;
    }

}
