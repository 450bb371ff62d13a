/*
 * Holds the title, text, link and logo link for one share action as four independent strings, each
 * null until set.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 分享数据
 */
public class ShareData implements Serializable {
    private String title;
    private String content;
    /**
     * url and shareLogoUrl are plain strings, and no URL parsing or checking happens here.
     */
    private String url;
    private String shareLogoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareLogoUrl() {
        return shareLogoUrl;
    }

    public void setShareLogoUrl(String shareLogoUrl) {
        this.shareLogoUrl = shareLogoUrl;
    }
}
