/*
 * Holds one showtime: start and end timestamps, text for version, language and tip, an id, and
 * nested price and activity objects, all passed through getters and setters unchanged.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * <p/>
 * 类描述：场次
 */
public class ShowTimeBean implements Serializable{

    private long  startPlayTime; /**开始时间时间戳*/
    /**
     * Nothing here keeps endPlayTime after startPlayTime.
     */
    private long  endPlayTime; /**结束时间时间戳*/
    /**
     * Starts as an empty string, so getVersionDesc returns a non-null value unless setVersionDesc
     * is given null; every other reference field starts null.
     */
    private String versionDesc = ""; /**版本描述*/
    private String language; /**语言*/
    /**
     * isTicket is an int code, not a boolean, and is 0 until set.
     */
    private int isTicket;
    private String showtimeTip;
    private long showtimeId;
    /**
     * priceList holds a single PriceBean object, not a collection, and it is stored by reference.
     */
    private PriceBean priceList;
    private ShowTimeActivityBean activity;

    public ShowTimeActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ShowTimeActivityBean activity) {
        this.activity = activity;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public int getIsTicket() {
        return isTicket;
    }

    public void setIsTicket(int isTicket) {
        this.isTicket = isTicket;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getShowtimeId() {
        return showtimeId;
    }

    public void setShowtimeId(long showtimeId) {
        this.showtimeId = showtimeId;
    }

    public PriceBean getPriceList() {
        return priceList;
    }

    public void setPriceList(PriceBean priceList) {
        this.priceList = priceList;
    }

    public long getEndPlayTime() {
        return endPlayTime;
    }

    public void setEndPlayTime(long endPlayTime) {
        this.endPlayTime = endPlayTime;
    }

    public String getShowtimeTip() {
        return showtimeTip;
    }

    public void setShowtimeTip(String showtimeTip) {
        this.showtimeTip = showtimeTip;
    }
}
