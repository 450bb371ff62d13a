/*
 * Response type that adds to NRResult a list of ActivityGrantListItem entries, a long fee amount
 * and an int join status, each with a plain getter and setter.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

/**
 * 活动分享领取详情列表
 */

public class ActivityGrantList extends NRResult {
    private List<ActivityGrantListItem> activityGrantList;

    public long getShareRedpackFee() {
        return shareRedpackFee;
    }

    public void setShareRedpackFee(long shareRedpackFee) {
        this.shareRedpackFee = shareRedpackFee;
    }

    /**
     * Held as a long, so only whole values fit; this class applies no unit or scale to it.
     */
    private long shareRedpackFee;
    private int joinStatus;

    public List<ActivityGrantListItem> getActivityGrantList() {
        return activityGrantList;
    }

    public void setActivityGrantList(List<ActivityGrantListItem> activityGrantList) {
        this.activityGrantList = activityGrantList;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }
}
