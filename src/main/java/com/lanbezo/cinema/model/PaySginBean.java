/*
 * Extends NRResult with one formXml string, stored and returned as given without parsing.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class PaySginBean extends NRResult {
    private String formXml;

    public String getFormXml() {
        return formXml;
    }

    public void setFormXml(String formXml) {
        this.formXml = formXml;
    }
}
