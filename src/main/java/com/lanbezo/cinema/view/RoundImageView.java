package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head portrait, drawn as CircleImageView does.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
