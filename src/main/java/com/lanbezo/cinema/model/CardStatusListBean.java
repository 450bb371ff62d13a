/*
 * Response model wrapping a list of CardStatusBean use statuses; the list is null until
 * setUseStatusList is called.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class CardStatusListBean extends NRResult {
    private List<CardStatusBean> useStatusList;

    public List<CardStatusBean> getUseStatusList() {
        return useStatusList;
    }

    public void setUseStatusList(List<CardStatusBean> useStatusList) {
        this.useStatusList = useStatusList;
    }
}
