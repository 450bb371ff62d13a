/*
 * Holds a tab's index, name, day text and time; there are no setters, so these values are set only
 * through the constructors.
 */
package com.lanbezo.cinema.model;

/**
 * 日期标签: name is the label shown, dayNum the small text under it, showTime the day it stands for.
 */
public class TabCode {
    /**
     * index has no getter, so it is written by the constructors and read nowhere in this class.
     */
    private int index;
    private String name;
    private String dayNum;
    private long showTime;

    /**
     * The two-argument form leaves dayNum null and showTime 0.
     */
    public TabCode(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public TabCode(int index, String name, String dayNum, long showTime) {
        this(index, name);
        this.dayNum = dayNum;
        this.showTime = showTime;
    }

    public String getName() {
        return name;
    }

    public String getDayNum() {
        return dayNum;
    }

    public long getShowTime() {
        return showTime;
    }
}
