/*
 * Holds a showing's language and version strings and one PriceBean in a Serializable holder;
 * priceList holds a single PriceBean, not a list.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class ShowTimeInfoBean implements Serializable {
    private String language;
    private String version;
    private PriceBean priceList;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PriceBean getPriceList() {
        return priceList;
    }

    public void setPriceList(PriceBean priceList) {
        this.priceList = priceList;
    }
}
