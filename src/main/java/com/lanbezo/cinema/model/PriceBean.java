/*
 * Serializable price record tied to a showtime id, with double amounts, an optional member price
 * list and a lowest-price flag.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class PriceBean implements Serializable{

	private long showtimeId;
	private double cinemaPrice;
	private List<MemberPriceBean> memberPriceList;
	private double priceService;
	private double priceBasic;
	/**
	 * The field is named isLowestPrice while its accessors use lowestPrice. Tools that bind by
	 * field name and tools that bind by accessor name therefore see different property names.
	 */
	private boolean isLowestPrice=false;

	public long getShowtimeId() {
		return showtimeId;
	}

	public void setShowtimeId(long showtimeId) {
		this.showtimeId = showtimeId;
	}

	public double getCinemaPrice() {
		return cinemaPrice;
	}

	public void setCinemaPrice(double cinemaPrice) {
		this.cinemaPrice = cinemaPrice;
	}

	public List<MemberPriceBean> getMemberPriceList() {
		return memberPriceList;
	}

	public void setMemberPriceList(List<MemberPriceBean> memberPriceList) {
		this.memberPriceList = memberPriceList;
	}

	public double getPriceService() {
		return priceService;
	}

	public void setPriceService(double priceService) {
		this.priceService = priceService;
	}

	public double getPriceBasic() {
		return priceBasic;
	}

	public void setPriceBasic(double priceBasic) {
		this.priceBasic = priceBasic;
	}

	public boolean isLowestPrice() {
		return isLowestPrice;
	}

	public void setLowestPrice(boolean lowestPrice) {
		isLowestPrice = lowestPrice;
	}
}
