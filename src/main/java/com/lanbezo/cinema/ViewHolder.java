/*
 * Keeps a map of child views as the row's tag and fills it on demand, so repeated get calls on a
 * recycled ListView row skip findViewById. The row's tag must be unset or already such a map; a
 * tag of another type makes the cast throw.
 */
package com.lanbezo.cinema;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView 复用帮助类: the child views of a convertView are cached in a SparseArray kept as its
 * tag, so each id is looked up only once per row view.
 */
public class ViewHolder {

    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
