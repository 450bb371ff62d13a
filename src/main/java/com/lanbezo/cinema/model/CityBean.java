/*
 * Holds one city's id, name, py, firstLetter, cityCode and adCode, plus a latitude and longitude
 * stored as two doubles, with plain accessors and no logic.
 */
package com.lanbezo.cinema.model;

/**
 * This class is not Serializable, unlike Coord, and keeps its coordinates as two separate doubles
 * rather than a Coord, so building a Coord from a city means copying glatitude and glongitude by
 * hand.
 */
public class CityBean {
    private long id;
    private String name;
    private String py;
    private String firstLetter;
    private String cityCode;
    private String adCode;
    /**
     * Both coordinates default to 0.0 until set.
     */
    private double glatitude;
    private double glongitude;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getGlatitude() {
        return glatitude;
    }

    public void setGlatitude(double glatitude) {
        this.glatitude = glatitude;
    }

    public double getGlongitude() {
        return glongitude;
    }

    public void setGlongitude(double glongitude) {
        this.glongitude = glongitude;
    }
}
