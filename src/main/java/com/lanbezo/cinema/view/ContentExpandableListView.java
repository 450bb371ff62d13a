/*
 * An ExpandableListView that fans scroll events out to several listeners and can toggle a top
 * shadow view. Each constructor installs one CompositeScrollListener through the superclass.
 * setOnScrollListener is overridden to add to that composite instead of replacing it, so
 * registrations from any code, including setTopShadowView, accumulate. Adding and removing
 * listeners must happen on the main thread. When attached to a window, the view finds the nearest
 * ScrollLayout ancestor and registers itself with it.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支持注册多个滚动监听的ExpandableListView，
 * 添加到窗口时与外层的ScrollLayout关联
 *
 * */
public class ContentExpandableListView extends ExpandableListView {
    /**
     * The only listener the superclass is given; it forwards each scroll callback to the
     * registered list.
     */
    private final ContentExpandableListView.CompositeScrollListener compositeScrollListener = new ContentExpandableListView.CompositeScrollListener();
    private boolean showShadow = false;
    private View shadowView;

    public ContentExpandableListView(Context context) {
        super(context);
        // super is called directly because the overridden setOnScrollListener would add the
        // composite to its own list instead of installing it.
        super.setOnScrollListener(this.compositeScrollListener);
    }

    public ContentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this.compositeScrollListener);
    }

    public ContentExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this.compositeScrollListener);
    }

    public ContentExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        super.setOnScrollListener(this.compositeScrollListener);
    }

    /**
     * Adds rather than replaces, so a second call keeps the first listener registered;
     * removeOnScrollListener is the way to drop one.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.addOnScrollListener(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        throwIfNotOnMainThread();
        this.compositeScrollListener.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        throwIfNotOnMainThread();
        this.compositeScrollListener.removeOnScrollListener(listener);
    }

    /**
     * A null view is ignored, and each call registers a new anonymous listener, so two calls leave
     * two shadow listeners running.
     */
    public void setTopShadowView(View shadowView) {
        if (shadowView != null) {
            this.shadowView = shadowView;
            this.addOnScrollListener(new OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View firstChild = view.getChildAt(0);
                    if (firstChild != null) {
                        // Only the very top, with the first item's top edge at 0, hides the
                        // shadow; scrolling one pixel down or past the first item shows it. The
                        // showShadow flag limits the show call to once per departure from the top,
                        // while hideTopShadow checks visibility itself.
                        if (firstVisibleItem == 0 && firstChild.getTop() == 0) {
                            ContentExpandableListView.this.showShadow = false;
                            ContentExpandableListView.this.hideTopShadow();
                        } else if (!ContentExpandableListView.this.showShadow) {
                            ContentExpandableListView.this.showShadow = true;
                            ContentExpandableListView.this.showTopShadow();
                        }

                    }
                }
            });
        }
    }

    private void showTopShadow() {
        if (this.shadowView != null && this.shadowView.getVisibility() != View.VISIBLE) {
            this.shadowView.setVisibility(View.VISIBLE);
        }

    }

    private void hideTopShadow() {
        if (this.shadowView != null) {
            if (this.shadowView.getVisibility() != View.GONE) {
                this.shadowView.setVisibility(View.GONE);
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Walks up the parent chain and stops at the first ScrollLayout found, so with nested
        // ScrollLayouts only the innermost one is linked.
        for (ViewParent parent = this.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollLayout) {
                ((ScrollLayout) parent).setAssociatedListView(this);
                break;
            }
        }

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void throwIfNotOnMainThread() {
        // Compares this thread's Looper with the main Looper; a background thread without a Looper
        // gets null, which also fails the check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }

    // 将滚动事件分发给所有已注册的监听
    private class CompositeScrollListener implements OnScrollListener {
        private final List<OnScrollListener> scrollListenerList;

        private CompositeScrollListener() {
            this.scrollListenerList = new ArrayList();
        }

        /**
         * Null is ignored and the same instance, compared by identity, is never added twice, so
         * repeated registration of one object keeps a single entry.
         */
        public void addOnScrollListener(OnScrollListener listener) {
            if (listener != null) {
                Iterator iterator = this.scrollListenerList.iterator();

                while (iterator.hasNext()) {
                    OnScrollListener scrollListener = (OnScrollListener) iterator.next();
                    if (listener == scrollListener) {
                        return;
                    }
                }

                this.scrollListenerList.add(listener);
            }

        }

        /**
         * Removes the first identical instance; a null or unregistered listener leaves the list
         * unchanged.
         */
        public void removeOnScrollListener(OnScrollListener listener) {
            if (listener != null) {
                Iterator iterator = this.scrollListenerList.iterator();

                while (iterator.hasNext()) {
                    OnScrollListener scrollListener = (OnScrollListener) iterator.next();
                    if (listener == scrollListener) {
                        iterator.remove();
                        break;
                    }
                }
            }

        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Dispatch loops over a copy, so a listener that adds or removes listeners during its
            // callback does not disturb this loop; the change applies from the next event.
            List<OnScrollListener> listenerList = new ArrayList(this.scrollListenerList);
            Iterator iterator = listenerList.iterator();

            while (iterator.hasNext()) {
                OnScrollListener listener = (OnScrollListener) iterator.next();
                listener.onScrollStateChanged(view, scrollState);
            }

        }

        /**
         * Listeners are called in registration order, each with the same arguments the list view
         * passed.
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            List<OnScrollListener> listenerList = new ArrayList(this.scrollListenerList);
            Iterator iterator = listenerList.iterator();

            while (iterator.hasNext()) {
                OnScrollListener listener = (OnScrollListener) iterator.next();
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

        }
    }
}
