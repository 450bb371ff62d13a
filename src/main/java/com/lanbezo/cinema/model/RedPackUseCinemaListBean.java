/*
 * NRResult response carrying a list of CityIncludeCinemas entries, stored by reference and null
 * until setCityIncludeCinemas runs.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class RedPackUseCinemaListBean extends NRResult {

	private List<CityIncludeCinemas> cityIncludeCinemas;

	public List<CityIncludeCinemas> getCityIncludeCinemas() {
		return cityIncludeCinemas;
	}

	public void setCityIncludeCinemas(
			List<CityIncludeCinemas> cityIncludeCinemas) {
		this.cityIncludeCinemas = cityIncludeCinemas;
	}

}
