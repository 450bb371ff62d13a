/*
 * Holds a page of NoiceBean notifications on top of NRResult, along with paging figures and an
 * unread count. Each value is stored exactly as set. Nothing here keeps pageInde within pageCount,
 * and nothing checks that unReadCount agrees with the notifications in the list.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class UserCenterBean extends NRResult{

    private List<NoiceBean> notifyList;

    private int pageInde;
    private int pageCount;
    private int unReadCount;

    public List<NoiceBean> getNotifyList() {
        return notifyList;
    }

    public void setNotifyList(List<NoiceBean> notifyList) {
        this.notifyList = notifyList;
    }

    public int getPageInde() {
        return pageInde;
    }

    public void setPageInde(int pageInde) {
        this.pageInde = pageInde;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
