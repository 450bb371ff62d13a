/*
 * Extends NRResult and carries one CardGoodInfoBean goods order, which stays null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class GoodInfoBean extends NRResult{
	private CardGoodInfoBean goodsOrder;

	public CardGoodInfoBean getGoodsOrder() {
		return goodsOrder;
	}

	public void setGoodsOrder(CardGoodInfoBean goodsOrder) {
		this.goodsOrder = goodsOrder;
	}
}
