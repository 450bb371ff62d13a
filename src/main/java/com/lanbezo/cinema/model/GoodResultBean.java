/*
 * Extends NRResult and adds a goods list of GoodListBean entries, null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class GoodResultBean extends NRResult {
	private List<GoodListBean> goodsList  ;

	public List<GoodListBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodListBean> goodsList) {
		this.goodsList = goodsList;
	}
}
