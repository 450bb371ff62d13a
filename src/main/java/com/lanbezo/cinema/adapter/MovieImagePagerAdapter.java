/*
 * Maps an unbounded page index onto a fixed list of fragments by taking it modulo the list size,
 * in both getItem and getItemId.
 */
package com.lanbezo.cinema.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Endless pager over the film fragments: page i shows fragment i % size. Pages that share a
 * fragment share its id, so the one fragment instance is moved between them rather than added
 * twice; the offscreen pages either side of the current one must therefore be different fragments,
 * which is why callers pass at least three. A single fragment gives a single page.
 */
public class MovieImagePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MovieImagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position % fragments.size());
    }

    @Override
    public long getItemId(int position) {
        // With 3 fragments, pages 0, 3 and 6 all get id 0 and so the same fragment.
        return position % fragments.size();
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages, so the modulo by zero in getItem is never reached.
        return fragments.size() <= 1 ? fragments.size() : Integer.MAX_VALUE;
    }
}
