/*
 * Serializable price entry for a good under a given cinema card: card id and name, a service
 * price, a basic price and a card type. The class only stores values and does no price arithmetic.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class GoodPriceListItem implements Serializable{
	/**
	 * Held as a double, so turning it into a long id needs an explicit cast.
	 */
	private double cinemaCardId;
	private String cinemaCardName;
	private double priceService;

	private double priceBasic;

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

	public double getCinemaCardId() {
		return cinemaCardId;
	}

	public void setCinemaCardId(double cinemaCardId) {
		this.cinemaCardId = cinemaCardId;
	}

	public String getCinemaCardName() {
		return cinemaCardName;
	}

	public void setCinemaCardName(String cinemaCardName) {
		this.cinemaCardName = cinemaCardName;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	private int cardType;  //1虚拟卡，2实体卡(会员卡）
}
