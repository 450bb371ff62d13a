/*
 * Gives the cells of a grid left and right offsets that add up to the same total in every column,
 * so all columns keep equal width while neighbouring cells sit space pixels apart.
 */
package com.lanbezo.cinema;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of dividerSize dp between the columns of a GridLayoutManager grid and below each row;
 * the left and right edges get none.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public DividerGridItemDecoration(Context context, int dividerSize) {
        // Converts dp to pixels, rounded to nearest: 8 dp at density 2.75 gives 22.5, which
        // becomes 22 px.
        space = (int) (dividerSize * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // Example with spanCount 3 and space 12: column 0 gets left/right 0/8, column 1 gets 4/4,
        // column 2 gets 8/0. Every gap between cells is 12, and every cell loses 8.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
