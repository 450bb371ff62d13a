/*
 * One-method contract through which an implementing gallery adapter reports a view id as an int.
 */
package com.lanbezo.cinema.interfaces;

public interface IWGalleryAdapter {
    /**
     *需要更改透明度的view id
     */
    int getChangeAlphaViewId();
}
