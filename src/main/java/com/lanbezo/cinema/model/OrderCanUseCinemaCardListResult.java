/*
 * Adds to the NRResult response a list of CinemaCardItemBean entries, held by reference and null
 * until setCinemaCardItemList runs.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class OrderCanUseCinemaCardListResult extends NRResult {
	private List<CinemaCardItemBean> cinemaCardItemList;

	public List<CinemaCardItemBean> getCinemaCardItemList() {
		return cinemaCardItemList;
	}

	public void setCinemaCardItemList(List<CinemaCardItemBean> cinemaCardItemList) {
		this.cinemaCardItemList = cinemaCardItemList;
	}

}
