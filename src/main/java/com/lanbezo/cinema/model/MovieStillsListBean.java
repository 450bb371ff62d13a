/*
 * Carries a movie stills response that extends NRResult: a list of StillsBean and its own
 * current-time value, plus a toString that prints both.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class MovieStillsListBean extends NRResult {

    /**
     * The overridden getter and setter below read and write only this field. Calls made through an
     * NRResult reference therefore also land here.
     */
    private long currentTime;
    private List<StillsBean> stills;

    @Override
    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<StillsBean> getStills() {
        return stills;
    }

    public void setStills(List<StillsBean> stills) {
        this.stills = stills;
    }

    /**
     * The list is printed through its own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "MovieStillsListBean{" +
                "currentTime=" + currentTime +
                ", stills=" + stills +
                '}';
    }
}
