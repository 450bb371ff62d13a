/*
 * Response model for a followed-person list: ConcernsBean entries plus a total count.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class ConcernsListBean extends NRResult {
   private List<ConcernsBean> followPersonList;
    /**
     * Stored separately from followPersonList, so it need not equal the list's size. The field
     * name matches its accessors getTotoalCount and setTotoalCount.
     */
    private int totoalCount;

    public List<ConcernsBean> getFollowPersonList() {
        return followPersonList;
    }

    public void setFollowPersonList(List<ConcernsBean> followPersonList) {
        this.followPersonList = followPersonList;
    }

    public int getTotoalCount() {
        return totoalCount;
    }

    public void setTotoalCount(int totoalCount) {
        this.totoalCount = totoalCount;
    }
}
