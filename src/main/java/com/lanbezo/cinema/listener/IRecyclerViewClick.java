/*
 * Callback receiving the clicked item's view and its position.
 */
package com.lanbezo.cinema.listener;

import android.view.View;

public interface IRecyclerViewClick {
    void onItemClick(View view, int position);
}
