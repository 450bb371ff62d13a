/*
 * A serializable row for one cinema in a list, holding an int id alongside the long cinemaId, plus
 * name, address, distance, hall and seat counts, phones and a Coord.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

/**
 * One cinema of a cinema list; id is the client-side marker number on the map.
 */
public class CinemaListDataBean implements Serializable {
    /**
     * id and cinemaId are independent fields of different widths, and setting one never updates
     * the other.
     */
    private int id;
    private long cinemaId;
    private String cinemaName;
    private String address;
    /**
     * distance is stored exactly as given, with no unit conversion or rounding in this bean.
     */
    private double distance;
    /**
     * hallCount and seatCount are plain ints with no range check, so negative values are accepted.
     */
    private int hallCount;
    private int seatCount;
    private List<String> phoneNumberList;
    private Coord gCoord;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(long cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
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

    public int getHallCount() {
        return hallCount;
    }

    public void setHallCount(int hallCount) {
        this.hallCount = hallCount;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public List<String> getPhoneNumberList() {
        return phoneNumberList;
    }

    public void setPhoneNumberList(List<String> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    /**
     * The accessor names getgCoord and setgCoord keep the field's lowercase g, and callers must
     * use these exact names.
     */
    public Coord getgCoord() {
        return gCoord;
    }

    public void setgCoord(Coord gCoord) {
        this.gCoord = gCoord;
    }
}
