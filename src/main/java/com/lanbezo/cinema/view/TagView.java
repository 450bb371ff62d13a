/*
 * Lays out movie tags through SpaceItemSpace's wrapping flow. It adds only constructors that match
 * the parent's and a three-argument setLables that forwards to the parent's four-argument form
 * with fixed trailing values, so callers need not pass them.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Wrapping row of movie tags: the tag flow of SpaceItemSpace without the end-credits egg tag.
 */
public class TagView extends SpaceItemSpace {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds one view inflated from resource per tag. Plain tags carry no importance mark to filter
     * by, so isShowAll (as in setFacilitiesLables) has every tag shown either way.
     */
    public void setLables(List<String> lables, int resource, boolean isShowAll) {
        setLables(lables, resource, false, 0);
    }
}
