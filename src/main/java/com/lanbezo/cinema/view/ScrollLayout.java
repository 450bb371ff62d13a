/*
 * Keeps the panel's position only as the negative scroll y of this layout, so every step reads it
 * back with -getScrollY() and writes it with scrollTo(0, -top). Touches pass through
 * onInterceptTouchEvent, which takes the gesture from the children once shouldDrag agrees.
 * onTouchEvent then moves the panel with the finger, and on release settle picks a state from
 * position and velocity and smoothTo animates there. finish is the one place currentStatus changes
 * and onScrollFinished fires, reached by a jump or a completed animation. The three offsets start
 * at 0, so their setters must run before the first drag or jump.
 */
package com.lanbezo.cinema.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Bottom sheet over the map. Its content is scrolled down by the panel's distance from the top:
 * CLOSED is full screen (minOffset from the top), OPENED shows the open height at the bottom, and
 * EXIT leaves only the exit height visible. A vertical drag moves the panel and it settles on the
 * nearest of these, or one step on in the direction of a fling.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        /**
         * progress is 0 at CLOSED and 1 at OPENED, and falls from 0 to -1 between OPENED and EXIT;
         * currentY is the scroll y, minus the panel's distance from the top.
         */
        void onScrollProgressChanged(float currentProgress, int currentY);

        void onScrollFinished(Status currentStatus);

        /**
         * top of the first visible row of the associated list, on each of its scrolls.
         */
        void onChildScroll(int top);
    }

    public interface OnScrollToOpenListener {
        void scrollToOpen();
    }

    /**
     * The running or last settle animation. It is cancelled before any jump, new settle or new
     * drag, so two movements never fight over the scroll position.
     */
    private ValueAnimator settleAnimator;
    private final int screenHeight;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Obtained by the first event that reaches onTouchEvent and recycled on up or cancel, so each
     * gesture measures its velocity from a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    /** Panel top, from the top of this layout, in the CLOSED, OPENED and EXIT states. */
    private int minOffset, maxOffset, exitOffset;
    private boolean isSupportExit;
    private boolean allowHorizontalScroll;
    /**
     * Set only by finish, so during an animation it still holds the state settled before;
     * shouldDrag reads it.
     */
    private Status currentStatus = Status.OPENED;
    private AbsListView associatedListView;
    private OnScrollChangedListener onScrollChangedListener;
    private OnScrollToOpenListener onScrollToOpenListener;
    /**
     * downX and downY are the press point for the slop and direction tests; lastY is the finger's
     * y at the previous drag step, so each move shifts the panel by the change since then.
     */
    private float downX, downY, lastY;
    /**
     * True once shouldDrag has accepted the gesture. From then on onInterceptTouchEvent keeps
     * returning true and onTouchEvent moves the panel, until up or cancel clears it.
     */
    private boolean dragging;

    private final AbsListView.OnScrollListener childScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // getChildAt(0) is the first row on screen; a list with no rows has none, and then
            // nothing is reported.
            View first = view.getChildAt(0);
            if (onScrollChangedListener != null && first != null) {
                onScrollChangedListener.onChildScroll(first.getTop());
            }
        }
    };

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The display height, not this view's height, is the base that setMaxOffset and
        // setExitOffset subtract from.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the platform's minimum fling speed, in pixels per second, so only a brisk
        // release counts as a fling in settle.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /** Distance of the panel from the top when CLOSED (full screen). */
    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    /** Height of the panel left visible at the bottom of the screen when OPENED. */
    public void setMaxOffset(int openHeight) {
        // With a 1920px screen and an open height of 960, the panel's top sits at 960 when OPENED.
        this.maxOffset = screenHeight - openHeight;
    }

    /** Height of the panel left visible at the bottom of the screen at EXIT. */
    public void setExitOffset(int exitHeight) {
        this.exitOffset = screenHeight - exitHeight;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    /**
     * When allowed, a mostly horizontal drag is left to the children.
     */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public void setOnScrollToOpenListener(OnScrollToOpenListener onScrollToOpenListener) {
        this.onScrollToOpenListener = onScrollToOpenListener;
    }

    /**
     * The list inside the panel. When CLOSED, a downward drag moves the panel only once the list
     * is at its top.
     */
    public void setAssociatedListView(AbsListView listView) {
        associatedListView = listView;
        // Takes the list's single OnScrollListener slot, so any listener set on the list before is
        // replaced.
        listView.setOnScrollListener(childScrollListener);
    }

    public void setToOpen() {
        jumpTo(Status.OPENED);
    }

    public void setToClosed() {
        jumpTo(Status.CLOSED);
    }

    public void setToExit() {
        jumpTo(Status.EXIT);
    }

    public void scrollToOpen() {
        smoothTo(Status.OPENED);
        // Fires as the animation starts, not when the panel arrives; arrival is reported through
        // onScrollFinished.
        if (onScrollToOpenListener != null) {
            onScrollToOpenListener.scrollToOpen();
        }
    }

    private int topOf(Status status) {
        return status == Status.CLOSED ? minOffset : status == Status.OPENED ? maxOffset : exitOffset;
    }

    private void jumpTo(Status status) {
        stopSettling();
        // Cancelling first keeps a running animation from moving the panel off the jump target on
        // its next frame.
        scrollTo(0, -topOf(status));
        finish(status);
    }

    private void smoothTo(final Status status) {
        stopSettling();
        // Animates the scroll y from where the panel is now to the target over 300ms; each frame
        // goes through scrollTo, so onScrollChanged reports progress all the way.
        settleAnimator = ValueAnimator.ofInt(getScrollY(), -topOf(status)).setDuration(300);
        settleAnimator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd, so without this flag a cancelled
            // settle would still set currentStatus and report a state the panel never reached.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    finish(status);
                }
            }
        });
        settleAnimator.start();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
    }

    private void finish(Status status) {
        currentStatus = status;
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollFinished(status);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipped without a listener, and when CLOSED and OPENED coincide, which would make the
        // first ratio's divisor zero.
        if (onScrollChangedListener == null || maxOffset == minOffset) {
            return;
        }
        float progress;
        // With minOffset 0, maxOffset 960 and exitOffset 1680, a top of 480 gives (480 - 0) / 960
        // = 0.5, and a top of 1320 gives (1320 - 960) / (960 - 1680) = -0.5.
        if (-t <= maxOffset) {
            progress = (float) (-t - minOffset) / (maxOffset - minOffset);
        } else {
            progress = (float) (-t - maxOffset) / (maxOffset - exitOffset);
        }
        onScrollChangedListener.onScrollProgressChanged(progress, t);
    }

    /**
     * Whether a move by (dx, dy) since the press should drag the panel rather than the children.
     */
    private boolean shouldDrag(float dx, float dy) {
        // Below the touch slop the gesture is still undecided; when horizontal scroll is allowed,
        // a move wider than it is tall stays with the children.
        if (Math.abs(dy) < touchSlop || (allowHorizontalScroll && Math.abs(dx) > Math.abs(dy))) {
            return false;
        }
        // When CLOSED, only a downward drag moves the panel, and only while the list cannot scroll
        // further up, so an upward drag or a downward one in the middle of the list scrolls the
        // list instead.
        if (currentStatus == Status.CLOSED) {
            return dy > 0 && (associatedListView == null || !associatedListView.canScrollVertically(-1));
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deciding here lets the panel take a gesture that began on a child that consumes
                // touches. lastY restarts at the current y so the panel does not jump by the slop
                // distance.
                if (!dragging && shouldDrag(ev.getX() - downX, ev.getY() - downY)) {
                    stopSettling();
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
        }
        // Returning true sends this and every later event of the gesture to onTouchEvent and
        // cancels it for the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Above the panel the touch belongs to whatever lies under this layout, such as the map.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < -getScrollY()) {
            return false;
        }
        // The tracker is created lazily because the first event here may be a move handed over by
        // onInterceptTouchEvent rather than a down.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Gestures that no child consumed come here directly, without passing the move
                // branch of onInterceptTouchEvent, so the same decision is taken here.
                if (!dragging && shouldDrag(event.getX() - downX, event.getY() - downY)) {
                    stopSettling();
                    dragging = true;
                    lastY = event.getY();
                }
                if (dragging) {
                    // The new top is the current top plus the finger's change, kept between
                    // minOffset and the lowest allowed state. With maxOffset 960 and no exit, a
                    // top of 960 moved down by 50 stays at 960; with exit at 1680 it becomes 1010.
                    int lowest = isSupportExit ? exitOffset : maxOffset;
                    int top = (int) Math.max(minOffset, Math.min(lowest, -getScrollY() + event.getY() - lastY));
                    scrollTo(0, -top);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Pixels per second; positive means the finger moved down.
                    velocityTracker.computeCurrentVelocity(1000);
                    settle(velocityTracker.getYVelocity());
                }
                // Cleared even without a drag, so the next gesture starts undecided with a new
                // tracker.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * A fling moves one state on in its direction; otherwise the panel goes to the nearest state.
     */
    private void settle(float velocityY) {
        // The top is read after the drag, so the choice is made from where the finger left the
        // panel.
        int top = -getScrollY();
        Status target;
        // A fast upward fling below OPENED goes to OPENED, otherwise to CLOSED; a fast downward
        // fling above OPENED goes to OPENED, and at or below it goes to EXIT, or stays OPENED when
        // exit is off.
        if (Math.abs(velocityY) > minFlingVelocity) {
            if (velocityY < 0) {
                target = top > maxOffset ? Status.OPENED : Status.CLOSED;
            } else {
                target = top < maxOffset || !isSupportExit ? Status.OPENED : Status.EXIT;
            }
        } else {
            // Without a fling the panel goes to the nearest state, OPENED on a tie. With min 0,
            // max 960 and exit 1680, a top of 1400 is 440 from OPENED and 280 from EXIT, so it
            // goes to EXIT.
            target = Math.abs(top - minOffset) < Math.abs(top - maxOffset) ? Status.CLOSED : Status.OPENED;
            if (isSupportExit && Math.abs(top - exitOffset) < Math.abs(top - topOf(target))) {
                target = Status.EXIT;
            }
        }
        smoothTo(target);
    }
}
