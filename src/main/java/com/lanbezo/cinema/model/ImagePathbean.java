/*
 * Bundles the views needed to show one image: the target ImageView, a thumbnail ImageView, a
 * normal path, a large-image path and a ProgressBar. It holds Android view references directly and
 * does not implement Serializable.
 */
package com.lanbezo.cinema.model;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class ImagePathbean {

    private ImageView view;


    private  String path;
    private  String bigPath;

    private ProgressBar progressBar;

    private ImageView thumailView;

    /**
     * The order is view, thumailView, path, bigPath, progressBar; the two ImageViews and the two
     * Strings sit side by side, so swapping either pair still compiles but puts each view or path
     * in the wrong field.
     */
    public ImagePathbean(ImageView view,ImageView thumailView ,String path, String bigPath, ProgressBar progressBar) {
        this.view = view;
        this.thumailView = thumailView;
        this.path = path;
        this.bigPath = bigPath;
        this.progressBar = progressBar;
    }

    public ImageView getView() {
        return view;
    }

    public void setView(ImageView view) {
        this.view = view;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBigPath() {
        return bigPath;
    }

    public void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }



    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }


    public ImageView getThumailView() {
        return thumailView;
    }

    public void setThumailView(ImageView thumailView) {
        this.thumailView = thumailView;
    }
}
