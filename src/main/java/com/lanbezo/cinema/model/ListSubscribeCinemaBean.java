/*
 * Extends NRResult with a list of SubscribeCinemaListBean entries, null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class ListSubscribeCinemaBean extends NRResult{
    /**
     * Package-private rather than private, so classes in this package can reach the list without
     * the accessors.
     */
    List<SubscribeCinemaListBean> cinemaList;

    public List<SubscribeCinemaListBean> getCinemaList() {
        return cinemaList;
    }

    public void setCinemaList(List<SubscribeCinemaListBean> cinemaList) {
        this.cinemaList = cinemaList;
    }
}
