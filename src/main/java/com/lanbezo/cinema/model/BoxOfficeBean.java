/*
 * Serializable holder for a daily rank number and two float box-office amounts.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class BoxOfficeBean implements Serializable {
    private int todayBoxRankNum;
    /**
     * A float keeps about seven significant digits: setting 123456789f stores 1.23456792E8, so
     * large totals come back slightly changed.
     */
    private float totalBox;
    private float todayBox;

    public int getTodayBoxRankNum() {
        return todayBoxRankNum;
    }

    public void setTodayBoxRankNum(int todayBoxRankNum) {
        this.todayBoxRankNum = todayBoxRankNum;
    }

    public float getTotalBox() {
        return totalBox;
    }

    public void setTotalBox(float totalBox) {
        this.totalBox = totalBox;
    }

    public float getTodayBox() {
        return todayBox;
    }

    public void setTodayBox(float todayBox) {
        this.todayBox = todayBox;
    }
}
