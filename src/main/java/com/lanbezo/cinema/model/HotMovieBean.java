/*
 * Holds one page of HotMovieData items together with the total page count, in a Serializable
 * holder whose list is stored and returned as given.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class HotMovieBean implements Serializable {
    private List<HotMovieData> data;
    private int pageTotal;

    public List<HotMovieData> getData() {
        return data;
    }

    public void setData(List<HotMovieData> data) {
        this.data = data;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
