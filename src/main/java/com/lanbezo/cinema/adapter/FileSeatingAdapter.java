package com.lanbezo.cinema.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per showtime date, each a fragment set with setmFragments before the pager gets it.
 */
public class FileSeatingAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public FileSeatingAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setmFragments(List<Fragment> mFragments) {
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
