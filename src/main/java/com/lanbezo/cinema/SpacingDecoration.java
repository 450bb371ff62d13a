/*
 * Computes each cell's offsets from its column alone, which assumes every item spans exactly one
 * cell. Positions are adapter positions, so the first row is positions 0 to spanCount-1.
 */
package com.lanbezo.cinema;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a GridLayoutManager: hSpace between columns and vSpace between rows, and
 * around the outside as well when includeEdge is set.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int hSpace;
    private final int vSpace;
    private final boolean includeEdge;

    public SpacingDecoration(int hSpace, int vSpace, boolean includeEdge) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Example with hSpace 12 and spanCount 3: the columns get left/right 12/4, 8/8 and
            // 4/12. The outer edges are 12, and each inner gap, 4+8 or 8+4, is also 12.
            outRect.left = hSpace - column * hSpace / spanCount;
            outRect.right = (column + 1) * hSpace / spanCount;
            if (position < spanCount) {
                outRect.top = vSpace;
            }
            outRect.bottom = vSpace;
        } else {
            outRect.left = column * hSpace / spanCount;
            outRect.right = hSpace - (column + 1) * hSpace / spanCount;
            // Without edges, only rows after the first get a top gap, so nothing sits above the
            // first row or below the last one.
            if (position >= spanCount) {
                outRect.top = vSpace;
            }
        }
    }
}
