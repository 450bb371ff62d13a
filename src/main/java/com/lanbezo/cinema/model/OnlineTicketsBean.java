/*
 * Holds one online ticket sub-order as a flat set of mutable fields, each with a plain getter and
 * setter and no validation or derived values. Money amounts are kept as double, and status values
 * are bare ints whose meaning is not defined here. The nested hall, showtime, movie, cinema and
 * price objects are stored by reference. A caller that changes an object it passed in, or one it
 * got back, changes what this bean reports.
 */
package com.lanbezo.cinema.model;

import java.util.List;

public class OnlineTicketsBean {

	private String subOrderId;
	private String ticketKey;
	/**
	 * Status ints default to 0 when no setter runs, so an unset status cannot be told apart from a
	 * status of 0.
	 */
	private int subOrderStatus;
	private int refundStatus;
	/**
	 * Money fields in this class are double, unlike the long amounts in PriceDataBean, so moving a
	 * value between the two needs an explicit cast and a rounding choice.
	 */
	private double serviceFee;
	private double totalPrice;
	private String version;
	private String cleanTicketKey;
	/**
	 * The seat list stays null until setSeateNames runs, and getSeateNames hands back that same
	 * list instance.
	 */
	private List<String> seateNames;
	private HallBean hall;
	private ShowTimeBean showtime;
	private MovieInfoBean movie;
	private CinemaInfoBean cinema;
	/**
	 * Holds a single PriceBean, not a list, despite the field name.
	 */
	private PriceBean priceList;
	private double ticketSellPrice;
	private int subOrderShowStatus;
	private double ticketTotalDiscount;
	private String usedCinemaCardName;
	private double subOrderTotalDiscount;
	private String exchangeInfo;

	public double getSubOrderTotalDiscount() {
		return subOrderTotalDiscount;
	}

	public void setSubOrderTotalDiscount(double subOrderTotalDiscount) {
		this.subOrderTotalDiscount = subOrderTotalDiscount;
	}

	public String getUsedCinemaCardName() {
		return usedCinemaCardName;
	}

	public void setUsedCinemaCardName(String usedCinemaCardName) {
		this.usedCinemaCardName = usedCinemaCardName;
	}

	public double getTicketTotalDiscount() {
		return ticketTotalDiscount;
	}

	public void setTicketTotalDiscount(double ticketTotalDiscount) {
		this.ticketTotalDiscount = ticketTotalDiscount;
	}

	public int getSubOrderShowStatus() {
		return subOrderShowStatus;
	}

	public void setSubOrderShowStatus(int subOrderShowStatus) {
		this.subOrderShowStatus = subOrderShowStatus;
	}

	public double getTicketSellPrice() {
		return ticketSellPrice;
	}

	public void setTicketSellPrice(double ticketSellPrice) {
		this.ticketSellPrice = ticketSellPrice;
	}

	public PriceBean getPriceList() {
		return priceList;
	}

	public void setPriceList(PriceBean priceList) {
		this.priceList = priceList;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getSubOrderId() {
		return subOrderId;
	}

	public void setSubOrderId(String subOrderId) {
		this.subOrderId = subOrderId;
	}

	public String getTicketKey() {
		return ticketKey;
	}

	public void setTicketKey(String ticketKey) {
		this.ticketKey = ticketKey;
	}

	public int getSubOrderStatus() {
		return subOrderStatus;
	}

	public void setSubOrderStatus(int subOrderStatus) {
		this.subOrderStatus = subOrderStatus;
	}

	public String getCleanTicketKey() {
		return cleanTicketKey;
	}

	public void setCleanTicketKey(String cleanTicketKey) {
		this.cleanTicketKey = cleanTicketKey;
	}

	public List<String> getSeateNames() {
		return seateNames;
	}

	public void setSeateNames(List<String> seateNames) {
		this.seateNames = seateNames;
	}

	public HallBean getHall() {
		return hall;
	}

	public void setHall(HallBean hall) {
		this.hall = hall;
	}

	public ShowTimeBean getShowtime() {
		return showtime;
	}

	public void setShowtime(ShowTimeBean showtime) {
		this.showtime = showtime;
	}

	public MovieInfoBean getMovie() {
		return movie;
	}

	public void setMovie(MovieInfoBean movie) {
		this.movie = movie;
	}

	public String getExchangeInfo() {
		return exchangeInfo;
	}

	public void setExchangeInfo(String exchangeInfo) {
		this.exchangeInfo = exchangeInfo;
	}

	public CinemaInfoBean getCinema() {
		return cinema;
	}

	public void setCinema(CinemaInfoBean cinema) {
		this.cinema = cinema;
	}
}
