/*
 * Extends NRResult and adds a single HotFilmBean movie, null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class FilmInfoResultBean extends NRResult {

	private  HotFilmBean movie;

	public HotFilmBean getMovie() {
		return movie;
	}

	public void setMovie(HotFilmBean movie) {
		this.movie = movie;
	}
}
