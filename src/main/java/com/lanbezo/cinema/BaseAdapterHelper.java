/*
 * Wraps one inflated row for RecyclerView reuse. get() inflates the layout, and every setter goes
 * through getView, which finds a child by id once and keeps it for as long as the holder lives.
 * Setters cast the cached view to the type they need, so each id must name a widget of that type.
 * Holders are recycled, so each bind must set every value it relies on, or values from an earlier
 * item remain.
 */
package com.lanbezo.cinema;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.cinema.util.ImageUtil;

/**
 * ViewHolder of CommonRecyclerAdapter. Views are looked up once and cached by id; every setter
 * returns this so calls can be chained.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    public static BaseAdapterHelper get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own LayoutParams are kept.
        return new BaseAdapterHelper(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is cached as null, so it is looked up again on every call. The cast is
        // unchecked and only fails where the caller uses the result as its type.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        // false maps to GONE, so the view takes no space; pass View.INVISIBLE to the int overload
        // to keep its space.
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public BaseAdapterHelper setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseAdapterHelper setTextColorRes(int viewId, int colorRes) {
        // colorRes is a resource id, resolved here to the ARGB value that setTextColor needs;
        // passing a color value instead fails the resource lookup.
        return setTextColor(viewId, itemView.getResources().getColor(colorRes));
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseAdapterHelper setImageUrl(int viewId, String url) {
        return setImageUrl(viewId, url, -1);
    }

    public BaseAdapterHelper setImageUrl(int viewId, String url, int placeholderRes) {
        ImageUtil.displayImage(url, (ImageView) getView(viewId), placeholderRes);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * A vertical LinearLayoutManager is set when the RecyclerView has none yet.
     */
    public BaseAdapterHelper setRecyclerViewAdapter(int viewId, RecyclerView.Adapter adapter) {
        RecyclerView view = getView(viewId);
        if (view.getLayoutManager() == null) {
            view.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
        view.setAdapter(adapter);
        return this;
    }
}
