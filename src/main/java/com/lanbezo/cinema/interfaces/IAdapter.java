/*
 * Lets a list adapter choose each item's layout resource and bind its data.
 */
package com.lanbezo.cinema.interfaces;

import com.lanbezo.cinema.BaseAdapterHelper;

public interface IAdapter<T> {
    int getLayoutResId(T item, int viewType);
    void onUpdate(BaseAdapterHelper helper, T item, int position);
}
