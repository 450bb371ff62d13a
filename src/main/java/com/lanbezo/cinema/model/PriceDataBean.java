/*
 * Serializable pricing record for a goods item. It keeps amounts as long and int rather than
 * double, plus the cinema card ids and card name attached to it.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class PriceDataBean implements Serializable {

	/**
	 * priceService is an int while the other amounts are long, so assigning a long amount to it
	 * needs an explicit narrowing cast.
	 */
	private int priceService;
	private long priceBasic;
	private long goodsId;
	private long originalPrice;
	private List<MemberPriceBean> memberPriceList;
	private long cinemaCardId;
	private long cardItemId;
	private String cinemaCardName;

	public int getPriceService() {
		return priceService;
	}

	public void setPriceService(int priceService) {
		this.priceService = priceService;
	}

	public long getPriceBasic() {
		return priceBasic;
	}

	public void setPriceBasic(long priceBasic) {
		this.priceBasic = priceBasic;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public long getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(long originalPrice) {
		this.originalPrice = originalPrice;
	}

	public List<MemberPriceBean> getMemberPriceList() {
		return memberPriceList;
	}

	public void setMemberPriceList(List<MemberPriceBean> memberPriceList) {
		this.memberPriceList = memberPriceList;
	}

	public long getCinemaCardId() {
		return cinemaCardId;
	}

	public void setCinemaCardId(long cinemaCardId) {
		this.cinemaCardId = cinemaCardId;
	}

	public long getCardItemId() {
		return cardItemId;
	}

	public void setCardItemId(long cardItemId) {
		this.cardItemId = cardItemId;
	}

	public String getCinemaCardName() {
		return cinemaCardName;
	}

	public void setCinemaCardName(String cinemaCardName) {
		this.cinemaCardName = cinemaCardName;
	}

	/**
	 * Covers only the price fields, the goods id and the member price list. The card id, card item
	 * id and card name are left out, so log lines built from it do not show which card applied.
	 */
	@Override
	public String toString() {
		return "PriceDataBean{" +
				"priceService=" + priceService +
				", priceBasic=" + priceBasic +
				", goodsId=" + goodsId +
				", originalPrice=" + originalPrice +
				", memberPriceList=" + memberPriceList +
				'}';
	}
}
