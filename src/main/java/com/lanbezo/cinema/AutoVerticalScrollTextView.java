/*
 * Shows a single ellipsized line that TextSwitcher swaps between two TextViews built by makeView.
 * next() installs translate animations, so the setText after it slides the outgoing view up by its
 * own height while the incoming one rises from one height below into place.
 */
package com.lanbezo.cinema;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line text that changes with a vertical scroll: after next(), the following setText pushes
 * the old line up and out while the new one comes in from below.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory must run before the view is used, because TextSwitcher calls makeView twice
        // right away to create its two children.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Sets the scroll-up animations used by the next setText.
     */
    public void next() {
        setInAnimation(scroll(1f, 0f));
        setOutAnimation(scroll(0f, -1f));
    }

    private Animation scroll(float fromY, float toY) {
        // Offsets are fractions of the view's own height: 1 is one full height below, -1 one full
        // height above, and X stays 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
