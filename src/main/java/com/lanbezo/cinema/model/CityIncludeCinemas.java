/*
 * Serializable grouping of one city, typed as RedPackCityBean, with its list of CinemaBean
 * cinemas. Both fields are null until set.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class CityIncludeCinemas implements Serializable {
    private RedPackCityBean city;
    private List<CinemaBean> cinemaList;

    public RedPackCityBean getCity() {
        return city;
    }

    public void setCity(RedPackCityBean city) {
        this.city = city;
    }

    public List<CinemaBean> getCinemaList() {
        return cinemaList;
    }

    public void setCinemaList(List<CinemaBean> cinemaList) {
        this.cinemaList = cinemaList;
    }
}
