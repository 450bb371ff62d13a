/*
 * Extends NRResult with a single nonce string, stored and returned as given.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class RequireBean extends NRResult {
    private String nonce;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
