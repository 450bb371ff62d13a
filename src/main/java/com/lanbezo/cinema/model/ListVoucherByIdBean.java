/*
 * Extends NRResult with one list of CommonListBean items, which the setter stores and the getter
 * returns by reference, without copying.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class ListVoucherByIdBean extends NRResult {
    /**
     * Same field name as CardPackLisBean's commonList and holds the same CommonListBean items. It
     * is null until set.
     */
    private List<CommonListBean> commonList;

    public List<CommonListBean> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<CommonListBean> commonList) {
        this.commonList = commonList;
    }
}
