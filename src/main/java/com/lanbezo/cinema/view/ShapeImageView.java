package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Film logo with rounded corners, drawn as RoundAngleImageView does.
 */
public class ShapeImageView extends RoundAngleImageView {

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
