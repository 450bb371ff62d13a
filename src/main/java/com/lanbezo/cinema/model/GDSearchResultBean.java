/*
 * Wraps a page of GDSearchResultDataBean entries with a pageTotal, in the same shape as
 * CinemaListBean.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class GDSearchResultBean implements Serializable {
    /**
     * data starts as an empty ArrayList, so getData returns an empty list rather than null before
     * setData is called.
     */
    private List<GDSearchResultDataBean> data = new java.util.ArrayList<>();
    private int pageTotal;

    public List<GDSearchResultDataBean> getData() {
        return data;
    }

    public void setData(List<GDSearchResultDataBean> data) {
        this.data = data;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
