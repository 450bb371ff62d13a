/*
 * Pairs one page of MessageBean items with the total page count; an unset pageTotal reads as 0 and
 * an unset list reads as null.
 */
package com.lanbezo.cinema.model;

import java.util.List;

public class MessageListBean {
    private List<MessageBean> data;
    private int pageTotal;

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
