/*
 * Adds nothing to LinearLayoutManager but a one-argument constructor, which gives a vertical,
 * non-reversed layout.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * For a RecyclerView inside a ScrollView: every child is measured, so the list wraps its whole
 * content. LinearLayoutManager measures automatically, and under an unbounded height it measures
 * and lays out every item.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
