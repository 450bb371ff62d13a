/*
 * Adds one credential string to the inherited NRResult fields and stores it as given, without
 * checks.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class KeepLoginBean extends NRResult {
    private String credential;

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }
}
