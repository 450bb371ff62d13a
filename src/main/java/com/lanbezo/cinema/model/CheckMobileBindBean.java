/*
 * Response model carrying one int mobile-binding result code on top of NRResult, and itself
 * declared Serializable.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.io.Serializable;

public class CheckMobileBindBean extends NRResult implements Serializable {
    private int mobileNoBindResult;

    public int getMobileNoBindResult() {
        return mobileNoBindResult;
    }

    public void setMobileNoBindResult(int mobileNoBindResult) {
        this.mobileNoBindResult = mobileNoBindResult;
    }
}
