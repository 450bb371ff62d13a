/*
 * A ListView subclass with no added behaviour; its three constructors pass straight to ListView,
 * so it can be built in code or from layout XML, with or without a default style.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SeatSelectListView extends ListView {
    public SeatSelectListView(Context context) {
        super(context);
    }

    public SeatSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatSelectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
