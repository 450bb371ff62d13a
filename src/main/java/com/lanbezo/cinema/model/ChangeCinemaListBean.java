/*
 * Response model that carries only a list of ChangeCinemaBean cinemas, which is null until set and
 * stored by reference.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class ChangeCinemaListBean extends NRResult {
    private List<ChangeCinemaBean> cinemas;

    public List<ChangeCinemaBean> getCinemas() {
        return cinemas;
    }

    public void setCinemas(List<ChangeCinemaBean> cinemas) {
        this.cinemas = cinemas;
    }
}
