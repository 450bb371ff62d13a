/*
 * Holds one video link string in a Serializable holder; it is null until setVideoUrl runs.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

/**
 * 预告片
 */
public class TrailerBean implements Serializable {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
