/*
 * A ViewPager with only the code and XML constructors, so paging works exactly as in ViewPager.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager that swipes between the films of the movie details screen.
 */
public class MovieDetailsViewPager extends ViewPager {

    public MovieDetailsViewPager(Context context) {
        super(context);
    }

    public MovieDetailsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
