/*
 * A serializable holder for one search hit's name, address, distance and Coord.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 地图搜索结果
 */
public class GDSearchResultDataBean implements Serializable {
    private String name;
    private String address;
    private double distance;
    /**
     * Unlike the cinema beans, the coordinate field here is named coord and accessed through
     * getCoord and setCoord.
     */
    private Coord coord;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Coord getCoord() {
        return coord;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }
}
