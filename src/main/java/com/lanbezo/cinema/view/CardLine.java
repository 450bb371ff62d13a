/*
 * Draws a dashed row by filling its inflated content layout with square image views once their
 * width is known. The global layout listener triggers the first fill, because content has no width
 * before layout. invalidate clears and refills the row each time it is called.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.util.Util;

/**
 * <p/>
 * 虚线
 */
public class CardLine extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private LinearLayout content;

    private int childSize = 10;
    private int padding = 10;

    /**
     * Guards the listener, which stays registered, so the fill runs on the first layout pass only.
     */
    private boolean isFirst = true;

    public CardLine(Context context) {
        super(context);
        init();
    }

    public CardLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.card_line, this);
        content = (LinearLayout) findViewById(R.id.content);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void fillChild() {

        int w = content.getWidth();
        content.getHeight();
        // Example: if content is 600 px wide and dip2px gives 20 px, (600 - 40) / 20 = 28 squares.
        // A width of 0, or one narrower than the two margins, gives none.
        int size = (w - Util.Companion.dip2px(getContext(), padding) * 2) / Util.Companion.dip2px(getContext(), childSize);
        if (content != null) {
            content.removeAllViews();
        }
        for (int i = 0; i < size; i++) {

            View child = new View(getContext());
            child.setLayoutParams(new LinearLayout.LayoutParams(Util.Companion.dip2px(getContext(), childSize), Util.Companion.dip2px(getContext(), childSize)));
            child.setBackgroundResource(R.mipmap.piaozhikong_pic);
            content.addView(child);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    public void onGlobalLayout() {
        if (isFirst) {
            fillChild();
            isFirst = false;
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        content.removeAllViews();
        fillChild();
    }
}
