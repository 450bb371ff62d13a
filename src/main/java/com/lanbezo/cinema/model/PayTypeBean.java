/*
 * Pairs a numeric pay type id with a string code; the two are stored separately and never checked
 * against each other.
 */
package com.lanbezo.cinema.model;

public class PayTypeBean {
    private int payTypeId;
    private String payTypeCode;

    public int getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }
}
