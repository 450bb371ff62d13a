/*
 * Holds two image links as strings, url and urlOfBig; they are set separately, and nothing ties
 * one to the other.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 剧照
 */
public class StillsBean implements Serializable {
    private String url;
    private String urlOfBig;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlOfBig() {
        return urlOfBig;
    }

    public void setUrlOfBig(String urlOfBig) {
        this.urlOfBig = urlOfBig;
    }
}
