/*
 * setup must run before addTab, because addTab reads the FragmentManager and context that setup
 * stores. Tabs are kept in mTabs in the order added, and mLastTab marks the tab whose fragment is
 * shown. Every switch goes through onTabChanged, which then passes the tab id to any listener set
 * with setOnTabChangedListener.
 */
package com.lanbezo.cinema.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * The TabHost that holds MainActivity's bottom tabs (android:id/tabhost in activity_main). It switches tabs by
 * hiding the current tab's fragment and showing the new one, so the tab fragments keep their views and get
 * onHiddenChanged; each is added the first time in the container given to setup, under its tab's tag.
 */
public class TabFragmentHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * Null until the first fragment is shown. It is compared by identity so that choosing the same
     * tab again is skipped.
     */
    private Tab mLastTab;

    private static final class Tab {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        Tab(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // TabHost.setup finds the tab widget and content frame. This host then registers itself
        // through super's setter, because its own override below only stores an outside listener.
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Tab content is an empty placeholder view, since the fragments go into the container
        // given to setup rather than into TabHost's content frame.
        tabSpec.setContent(tag -> new View(mContext));
        Tab tab = new Tab(tabSpec.getTag(), clss, args);
        // A fragment restored from saved state is hidden until its tab is chosen again.
        tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
        if (tab.fragment != null) {
            mFragmentManager.beginTransaction().hide(tab.fragment).commitAllowingStateLoss();
        }
        mTabs.add(tab);
        super.addTab(tabSpec);
        // When this is the current tab and no fragment has been shown yet, its fragment is shown
        // now so the first tab is not left blank.
        if (mLastTab == null && tab.tag.equals(getCurrentTabTag())) {
            onTabChanged(tab.tag);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        for (Tab tab : mTabs) {
            // Choosing the tab that is already shown runs no transaction, but the outside listener
            // is still called.
            if (tab.tag.equals(tabId) && tab != mLastTab) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (mLastTab != null && mLastTab.fragment != null) {
                    ft.hide(mLastTab.fragment);
                }
                if (tab.fragment == null) {
                    // Created lazily with the tab's args and added under the tab's tag, which is
                    // how addTab finds it again after a restore.
                    tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
                    ft.add(mContainerId, tab.fragment, tab.tag);
                } else {
                    ft.show(tab.fragment);
                }
                // Allows the commit after state has been saved, at the cost that this switch may
                // be lost on restore.
                ft.commitAllowingStateLoss();
                mLastTab = tab;
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}
