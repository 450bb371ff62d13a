/*
 * Wraps a single TongPiaoInfoBean on an NRResult subclass; the reference is stored as given and
 * stays null until setTongpiaoInfo runs.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

/**
 * <p/>
 * 类描述：通票详情
 */
public class TongPiaoDetailBean extends NRResult{

    private TongPiaoInfoBean tongpiaoInfo;

    public TongPiaoInfoBean getTongpiaoInfo() {
        return tongpiaoInfo;
    }

    public void setTongpiaoInfo(TongPiaoInfoBean tongpiaoInfo) {
        this.tongpiaoInfo = tongpiaoInfo;
    }
}
