/*
 * An ImageView with the three standard constructors and no added behaviour, so what it shows is
 * entirely what callers set.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Row-number strip at the left of the seat map. ChooseView draws the row labels into a bitmap
 * and hands it over with setImageBitmap.
 */
public class IndexView extends ImageView {

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
