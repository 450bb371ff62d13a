/*
 * Describes one showtime: its id, start, end and sale-end times, version and language text, the
 * hall, price data, a type code, a purchase status, a promotion, and flags for night and next-day
 * shows. All state lives in plain fields reached through getters and setters, with no checks or
 * derived values, so the bean holds whatever the caller or parser puts there. It is Serializable,
 * and serializing it also writes the nested hall, price list, price bean and activity objects.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class MovieOrderTimeBean implements Serializable {

    private long showtimeId;
    /**
     * The times are raw longs. Nothing converts their unit or checks that start is before end or
     * that sales end before play, and all three default to 0 when unset.
     */
    private long startPlayTime;
    private long endPlayTime;
    private long endSaleTime;
    private String versionDesc;   //放映版本
    private String language;   //放映语言
    /**
     * This is kept as an int code rather than a boolean, and the class does not restrict it to any
     * set of values.
     */
    private int isTicket;
    private MovieOrderHallBean hall;
    /**
     * Two price holders exist side by side: this list of DisplayPriceBean and the single PriceBean
     * in priceList. They are set independently, and neither is derived from the other.
     */
    private List<DisplayPriceBean> displayPriceList;
    private int type;
    private int buyTicketStatus;  //1、可购买 2、不可购买 按钮为置灰 3、不可购买 按钮为正常按钮  文字置灰
    private ShowTimeActivityBean activity; //营销对象
    private String showtimeTip;   //价格标签
    private PriceBean priceList;
    /**
     * Both flags default to false. Their getters use the is prefix, so bean tools see properties
     * named night and nextDay.
     */
    private boolean night;
    private boolean nextDay;



    public long getShowtimeId() {
        return showtimeId;
    }

    public void setShowtimeId(long showtimeId) {
        this.showtimeId = showtimeId;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public long getEndPlayTime() {
        return endPlayTime;
    }

    public void setEndPlayTime(long endPlayTime) {
        this.endPlayTime = endPlayTime;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getEndSaleTime() {
        return endSaleTime;
    }

    public void setEndSaleTime(long endSaleTime) {
        this.endSaleTime = endSaleTime;
    }

    public int getIsTicket() {
        return isTicket;
    }

    public void setIsTicket(int isTicket) {
        this.isTicket = isTicket;
    }

    public MovieOrderHallBean getHall() {
        return hall;
    }

    public void setHall(MovieOrderHallBean hall) {
        this.hall = hall;
    }

    public List<DisplayPriceBean> getDisplayPriceList() {
        return displayPriceList;
    }

    public void setDisplayPriceList(List<DisplayPriceBean> displayPriceList) {
        this.displayPriceList = displayPriceList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShowTimeActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ShowTimeActivityBean activity) {
        this.activity = activity;
    }

    public String getShowtimeTip() {
        return showtimeTip;
    }

    public void setShowtimeTip(String showtimeTip) {
        this.showtimeTip = showtimeTip;
    }

    public int getBuyTicketStatus() {
        return buyTicketStatus;
    }

    public void setBuyTicketStatus(int buyTicketStatus) {
        this.buyTicketStatus = buyTicketStatus;
    }

    public PriceBean getPriceList() {
        return priceList;
    }

    public void setPriceList(PriceBean priceList) {
        this.priceList = priceList;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public boolean isNextDay() {
        return nextDay;
    }

    public void setNextDay(boolean nextDay) {
        this.nextDay = nextDay;
    }
}
