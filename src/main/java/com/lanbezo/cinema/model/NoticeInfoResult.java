/*
 * Wraps an NRResult response whose only own data is one NoticeBean from the greendao package, held
 * in a field named notify.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import lanbezo.com.greendao.NoticeBean;

/**
 * 推送信息实体类
 */

public class NoticeInfoResult extends NRResult {
    private NoticeBean notify;

    public NoticeBean getNotify() {
        return notify;
    }

    public void setNotify(NoticeBean notify) {
        this.notify = notify;
    }
}
