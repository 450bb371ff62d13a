/*
 * Holds one seat's id, name, grid position, type and status codes, plus a mutable public icon
 * slot, and orders seats by their x value.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 座位; selectBitmapIndex is the icon slot ChooseView gives a selected seat (-1 = none).
 * Seats sort by column (x).
 */
public class SeatBean implements Serializable, Comparable<SeatBean> {
    private long seatId;
    private String seatName;
    private int x;
    private int y;
    private int seatType;
    private int status;
    public int selectBitmapIndex = -1;

    public long getSeatId() {
        return seatId;
    }

    public void setSeatId(long seatId) {
        this.seatId = seatId;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Seats that share an x compare as 0 whatever their y, so a sorted set would keep only one of
     * them.
     */
    @Override
    public int compareTo(SeatBean o) {
        // Integer.compare returns the sign without subtracting, so the overflow that x - o.x could
        // cause cannot occur; for example, x=4 against x=7 gives a negative value.
        return Integer.compare(x, o.x);
    }
}
