package com.lanbezo.cinema.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The FragmentTabHost that holds MainActivity's bottom tabs (android:id/tabhost in activity_main).
 */
public class TabFragmentHost extends FragmentTabHost {

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
