/*
 * Carries a card-package ticket order as separate fields, each with a getter and setter that store
 * and return the value unchanged, with no checks or conversions. Numbers default to 0 and
 * references to null until set, so a field the source never filled reads as 0 or null rather than
 * failing.
 */
package com.lanbezo.cinema.model;

import java.util.List;

/**
 * 卡包里的电影票订单 (orderInfo of a card-package item with dataType 1)
 */
public class CardOrderInfoBean {
    private String orderId;
    private String movieTitle;
    private String movieRate;
    private String cinemaName;
    private String hallName;
    private String showtimeVersion;
    private long startPlayTime;
    /**
     * The getter returns this same list object, so changes made through it show up here.
     */
    private List<String> seatNameList;
    private String ticketKey;
    private String exchangeInfo;
    /**
     * Held as a double; any rounding for display is left to the caller.
     */
    private double totalPrice;
    private long payEndTime;
    /**
     * Both status codes are plain ints that are not checked here, and 0 is also their value before
     * they are set.
     */
    private int subOrderStatus;
    private int refundStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMovieTitle() {
        return movieTitle;
    }

    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    public String getMovieRate() {
        return movieRate;
    }

    public void setMovieRate(String movieRate) {
        this.movieRate = movieRate;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getShowtimeVersion() {
        return showtimeVersion;
    }

    public void setShowtimeVersion(String showtimeVersion) {
        this.showtimeVersion = showtimeVersion;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public List<String> getSeatNameList() {
        return seatNameList;
    }

    public void setSeatNameList(List<String> seatNameList) {
        this.seatNameList = seatNameList;
    }

    public String getTicketKey() {
        return ticketKey;
    }

    public void setTicketKey(String ticketKey) {
        this.ticketKey = ticketKey;
    }

    public String getExchangeInfo() {
        return exchangeInfo;
    }

    public void setExchangeInfo(String exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(long payEndTime) {
        this.payEndTime = payEndTime;
    }

    public int getSubOrderStatus() {
        return subOrderStatus;
    }

    public void setSubOrderStatus(int subOrderStatus) {
        this.subOrderStatus = subOrderStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }
}
