package com.lanbezo.cinema.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal scroller that hosts a date tab strip. When left/right shade images are given, they
 * show only on the sides where more tabs are hidden.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View content;
    private ImageView shadeLeft;
    private ImageView shadeRight;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Without shades there is nothing to toggle.
     */
    public void setParam(Activity activity, int screenWidth, View content, View column) {
        setParam(activity, screenWidth, content, null, null, column);
    }

    /**
     * The activity, screen width and column container are taken for the callers' signature; the
     * visible width is this view's own.
     */
    public void setParam(Activity activity, int screenWidth, View content, ImageView shadeLeft, ImageView shadeRight, View column) {
        this.content = content;
        this.shadeLeft = shadeLeft;
        this.shadeRight = shadeRight;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (content == null || shadeLeft == null || shadeRight == null) {
            return;
        }
        shadeLeft.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
        shadeRight.setVisibility(l + getWidth() < content.getWidth() ? View.VISIBLE : View.GONE);
    }
}
