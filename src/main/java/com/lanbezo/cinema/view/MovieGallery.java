/*
 * Adds every adapter item as a child at once and places them side by side from the float
 * centerPosition; layoutChildren places, scales and fades them all in one pass. Touches go through
 * a GestureDetector. A drag shifts centerPosition directly, while a fling or a release starts
 * settleTo, which animates to a whole index and only then makes it the selection. setSelection
 * jumps without animation.
 */
package com.lanbezo.cinema.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

import com.lanbezo.cinema.interfaces.IWGalleryAdapter;

/**
 * Horizontal picker in the manner of android.widget.Gallery. The item at the centre is the
 * selected one; the others shrink and, when the adapter names a view by
 * IWGalleryAdapter.getChangeAlphaViewId(), fade with their distance from the centre. A drag moves
 * the row, and on release it settles on the nearest item (a fling carries it further), which
 * becomes the selection. A tap on an item reports an item click.
 */
public class MovieGallery extends MkGalleryAdapterView<SpinnerAdapter> {
    /**
     * The scale and alpha of an item one or more item widths from the centre; the centre item is
     * at 1.
     */
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    private final GestureDetector gestureDetector;
    /** Position, in items, shown at the centre; fractional while moving. */
    private float centerPosition;
    private int scalePivot;
    /**
     * The running settle, if any; cancelled by a new touch, by setSelection or by another settle.
     */
    private ValueAnimator settleAnimator;

    public MovieGallery(Context context) {
        this(context, null);
    }

    public MovieGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a settle in progress; its end listener sees the cancel and
                // leaves the selection unchanged, so the row stays where the finger caught it.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once dragging starts, parents such as a scrolling list stop taking the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which moves the centre to a
                // higher index: a 150 px drag with 300 px items adds 0.5. The result is clamped to
                // 0 through the last index.
                centerPosition = Math.max(0, Math.min(getChildCount() - 1, centerPosition + distanceX / itemWidth()));
                layoutChildren();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A quarter of the fling velocity, in items, is subtracted: velocityX -2400 with
                // 300 px items gives 2 items, so from 1.4 it settles on round(3.4) = 3.
                settleTo(Math.round(centerPosition - velocityX / 4 / itemWidth()));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit-tests by x only, against the children's unscaled layout bounds; the first
                // child containing x gets the click, and a tap between items clicks nothing.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i);
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Where items are scaled about: 0 their centre, 1 their top edge, 2 their bottom edge.
     */
    public void setScalePivot(int scalePivot) {
        this.scalePivot = scalePivot;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item becomes its own child at once, with no convertView reuse, so the gallery
            // holds one view per adapter item.
            addView(adapter.getView(i, null, this));
        }
        // Reset so that the setSelection(0) below is reported even if 0 was reported for the
        // previous adapter.
        mReportedPosition = -1;
        // With an empty adapter, the selection becomes -1, which equals the reset value, so no
        // onNothingSelected is sent.
        setSelection(0);
    }

    public void setSelection(int position) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        // Clamped to the items: with 5 items, 7 gives 4 and -2 gives 0; with no items, the
        // selection is -1.
        mSelectedPosition = getChildCount() > 0 ? Math.max(0, Math.min(getChildCount() - 1, position)) : -1;
        // centerPosition never goes below 0, so an empty gallery centres at 0.
        centerPosition = Math.max(mSelectedPosition, 0);
        layoutChildren();
        selectionChanged();
    }

    private void settleTo(int position) {
        // Clamped like a selection; with no children the target becomes max(0, -1) = 0.
        final int target = Math.max(0, Math.min(getChildCount() - 1, position));
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        // 250 ms from the current, possibly fractional, centre to the whole target index.
        settleAnimator = ValueAnimator.ofFloat(centerPosition, target).setDuration(250);
        settleAnimator.addUpdateListener(animation -> {
            centerPosition = (float) animation.getAnimatedValue();
            layoutChildren();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // On Android, cancel() also calls onAnimationEnd, so this flag stops a cancelled
            // settle from setting the selection.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    // Only a settle that runs to its end changes the selection; a drag alone never
                    // does.
                    mSelectedPosition = target;
                    selectionChanged();
                }
            }
        });
        settleAnimator.start();
    }

    private int itemWidth() {
        // All items are spaced by the first child's measured width; the minimum of 1 keeps the
        // gesture code's divisions from dividing by zero.
        return getChildCount() > 0 ? Math.max(1, getChildAt(0).getMeasuredWidth()) : 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gallery handles every touch on its items itself, as Gallery does.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so onFling has already run when the release check
        // below looks at the animator.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A release or cancel with no settle running settles on the nearest item, e.g. 2.6 to 3;
        // after a fling, the fling's settle is already running and is left alone.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (settleAnimator == null || !settleAnimator.isStarted()) && getChildCount() > 0) {
            settleTo(Math.round(centerPosition));
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the gallery's own specs; the height becomes the tallest child
        // plus padding, and the width is whatever the parent offers.
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
            childHeight = Math.max(childHeight, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(childHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The given bounds are not used; children are placed from centerPosition and the current
        // size.
        layoutChildren();
    }

    /**
     * Lays the items out side by side around the centre position and scales/fades each by its
     * distance from the centre (one item away or more: MIN_SCALE, MIN_ALPHA).
     */
    private void layoutChildren() {
        // 0 means no view is faded.
        int alphaViewId = mAdapter instanceof IWGalleryAdapter ? ((IWGalleryAdapter) mAdapter).getChangeAlphaViewId() : 0;
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Item i's centre sits (i - centerPosition) item widths from the middle: in a 1080 px
            // gallery with 300 px items and centerPosition 1.5, item 2's left is 540 + 150 - 150 =
            // 540.
            int left = (int) (getWidth() / 2f + (i - centerPosition) * itemWidth() - w / 2f);
            // Each child is centred vertically within the padded area.
            int top = getPaddingTop() + (contentHeight - h) / 2;
            child.layout(left, top, left + w, top + h);
            // The distance is capped at 1, so every item one or more widths away looks the same;
            // at 0.5 items the scale is 1 - 0.2 x 0.5 = 0.9 and the alpha 0.75.
            float distance = Math.min(1f, Math.abs(i - centerPosition));
            float scale = 1 - (1 - MIN_SCALE) * distance;
            // Scaling changes only the drawing, not the laid-out bounds, so items keep their
            // spacing and tap areas.
            child.setPivotX(w / 2f);
            child.setPivotY(scalePivot == 1 ? 0 : scalePivot == 2 ? h : h / 2f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            // The view is looked up in each child on every pass; a child without it is skipped.
            View alphaView = alphaViewId != 0 ? child.findViewById(alphaViewId) : null;
            if (alphaView != null) {
                alphaView.setAlpha(1 - (1 - MIN_ALPHA) * distance);
            }
        }
    }
}
