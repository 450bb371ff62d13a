/*
 * Wraps one page of CinemaListDataBean entries together with a pageTotal count.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;
import java.util.List;

public class CinemaListBean implements Serializable {
    /**
     * data starts as an empty ArrayList, so getData never returns null unless setData(null) is
     * called.
     */
    private List<CinemaListDataBean> data = new java.util.ArrayList<>();
    private int pageTotal;

    public List<CinemaListDataBean> getData() {
        return data;
    }

    public void setData(List<CinemaListDataBean> data) {
        this.data = data;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
