/*
 * A HorizontalScrollView subclass that adds only the XML constructor and a setParam method whose
 * body is empty.
 */
package com.lanbezo.cinema.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller that hosts a date tab strip.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /**
     * Only the inflation constructor exists, so the view is built from layouts rather than from
     * code with a context alone.
     */
    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callers hand over the tab strip and its column; the strip scrolls as a plain
     * HorizontalScrollView, so nothing more is kept.
     */
    public void setParam(Activity activity, int screenWidth, View content, View column) {
    }
}
