/*
 * Extends NRResult and adds a list of LifeStatusBean entries, which stays null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class LifeStatusListBean extends NRResult {
	private List<LifeStatusBean> lifeStatusList;

    public List<LifeStatusBean> getLifeStatusList() {
        return lifeStatusList;
    }

    public void setLifeStatusList(List<LifeStatusBean> lifeStatusList) {
        this.lifeStatusList = lifeStatusList;
    }
}
