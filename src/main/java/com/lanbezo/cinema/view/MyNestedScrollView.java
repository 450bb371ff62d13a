/*
 * Adds no behaviour to NestedScrollView: the three constructors pass straight to the parent's, so
 * the view can be built from code or inflated from a layout and scrolls exactly like a plain
 * NestedScrollView.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Scroll container around the showtime list of the ticket screen.
 */
public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
