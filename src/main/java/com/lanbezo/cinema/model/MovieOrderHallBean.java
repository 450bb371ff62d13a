/*
 * Describes the hall a showtime plays in: its id, name, feature code, size text, seat grid size
 * and seat counts. Values are plain fields with getters and setters and no checks. The class is
 * Serializable, so serializing a MovieOrderTimeBean also writes its hall.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class MovieOrderHallBean implements Serializable {

    private long hallId;
    /**
     * The grid size is int while the seat totals below are long, and nothing ties them together. A
     * 10 x 12 grid, for example, is not checked against a totalSeatCount of 120.
     */
    private int seatColumnCount;
    private int seatRowCount;
    private String hallName;
    private String hallFeatureCode;
    private String hallSizeDesc;
    private long totalSeatCount;
    /**
     * This is held separately from totalSeatCount, with no rule that it be less than or equal to
     * it. Both default to 0 when unset.
     */
    private long totalValidSeatCount;

    public long getHallId() {
        return hallId;
    }

    public void setHallId(long hallId) {
        this.hallId = hallId;
    }

    public int getSeatColumnCount() {
        return seatColumnCount;
    }

    public void setSeatColumnCount(int seatColumnCount) {
        this.seatColumnCount = seatColumnCount;
    }

    public int getSeatRowCount() {
        return seatRowCount;
    }

    public void setSeatRowCount(int seatRowCount) {
        this.seatRowCount = seatRowCount;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getHallFeatureCode() {
        return hallFeatureCode;
    }

    public void setHallFeatureCode(String hallFeatureCode) {
        this.hallFeatureCode = hallFeatureCode;
    }

    public String getHallSizeDesc() {
        return hallSizeDesc;
    }

    public void setHallSizeDesc(String hallSizeDesc) {
        this.hallSizeDesc = hallSizeDesc;
    }

    public long getTotalSeatCount() {
        return totalSeatCount;
    }

    public void setTotalSeatCount(long totalSeatCount) {
        this.totalSeatCount = totalSeatCount;
    }

    public long getTotalValidSeatCount() {
        return totalValidSeatCount;
    }

    public void setTotalValidSeatCount(long totalValidSeatCount) {
        this.totalValidSeatCount = totalValidSeatCount;
    }
}
