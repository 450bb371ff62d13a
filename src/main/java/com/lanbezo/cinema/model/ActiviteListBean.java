/*
 * Response type that adds to NRResult a list of ActiveListItemBean entries.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * 活动列表
 */

public class ActiviteListBean extends NRResult {
    private List<ActiveListItemBean> activityList;

    /**
     * Returns null until a list is set.
     */
    public List<ActiveListItemBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActiveListItemBean> activityList) {
        this.activityList = activityList;
    }
}
