/*
 * Extends NRResult with a list of CityBean entries; the list starts null and is stored and
 * returned by reference.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class HotCityListBean extends NRResult {
    private List<CityBean> hotCityList;

    public List<CityBean> getHotCityList() {
        return hotCityList;
    }

    public void setHotCityList(List<CityBean> hotCityList) {
        this.hotCityList = hotCityList;
    }
}
