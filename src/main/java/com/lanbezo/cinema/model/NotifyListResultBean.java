/*
 * Extends NRResult with a list of NotifyBean entries and a separate list of ConditionBean entries;
 * the two lists are set and read independently and are null until set.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class NotifyListResultBean extends NRResult {
    private List<NotifyBean> notifyList;
    private List<ConditionBean> conditionList;

    public List<NotifyBean> getNotifyList() {
        return notifyList;
    }

    public void setNotifyList(List<NotifyBean> notifyList) {
        this.notifyList = notifyList;
    }

    public List<ConditionBean> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<ConditionBean> conditionList) {
        this.conditionList = conditionList;
    }
}
