/*
 * Holds one bitmap and draws it at the top-left corner at its own pixel size, without scaling it
 * to the view. setBitmap stores the new bitmap and invalidates, so onDraw runs with it; a null
 * bitmap leaves the view empty.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mini-map of the seat plan. It draws the thumbnail bitmap that ChooseView passes in.
 */
public class ThumbnailView extends View {
    private Bitmap bitmap;

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
