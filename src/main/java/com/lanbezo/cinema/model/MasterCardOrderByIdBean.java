/*
 * Extends NRResult and carries one DashikaOrderBean order, null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class MasterCardOrderByIdBean extends NRResult {
    private DashikaOrderBean order;

    public DashikaOrderBean getOrder() {
        return order;
    }

    public void setOrder(DashikaOrderBean order) {
        this.order = order;
    }
}
