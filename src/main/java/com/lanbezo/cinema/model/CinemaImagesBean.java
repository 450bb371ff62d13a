/*
 * Response model for a cinema's images: a reported imageCount plus a list of StillsBean images.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

import java.util.List;

public class CinemaImagesBean extends NRResult {
    /**
     * Set on its own; nothing here ties it to images.size().
     */
    private int imageCount;
    private List<StillsBean> images;

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<StillsBean> getImages() {
        return images;
    }

    public void setImages(List<StillsBean> images) {
        this.images = images;
    }
}
