/*
 * Response model for a fans list: ConcernsBean entries, the same element type that
 * ConcernsListBean uses, plus a total count.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class FansListBean extends NRResult {
    private List<ConcernsBean> fansList;
    /**
     * Stored separately from fansList, so it need not equal the list's size.
     */
    private int totoalCount;

    public List<ConcernsBean> getFansList() {
        return fansList;
    }

    public void setFansList(List<ConcernsBean> fansList) {
        this.fansList = fansList;
    }

    public int getTotoalCount() {
        return totoalCount;
    }

    public void setTotoalCount(int totoalCount) {
        this.totoalCount = totoalCount;
    }
}
