/*
 * Supplies a two-page pager, a CardListFragment at index 0 and a RedPacketFragment at index 1.
 * Whichever page becomes primary is kept as an OptGetData, so callers can ask it to load data or
 * report whether its data is current.
 */
package com.lanbezo.cinema.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanbezo.cinema.fragment.CardListFragment;
import com.lanbezo.cinema.fragment.RedPacketFragment;

/**
 * Tab+适配器
 */
public class TabPagerCardAdapter extends FragmentPagerAdapter {
    public static final int Fragment_Index_0 = 0;

    public static final int Fragment_Index_1 = 1;

    private OptGetData optGetData = null;

    public TabPagerCardAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int Index) {
        // Any index other than 0 or 1 returns null; getCount limits the pager to those two.
        Fragment mFragemnt = null;
        switch (Index) {
            case Fragment_Index_0:
                mFragemnt = new CardListFragment();
                break;
            case Fragment_Index_1:
                mFragemnt = new RedPacketFragment();
                break;

        }
        return mFragemnt;
    }

    @Override
    public int getCount() {
        return 2;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {// 设置当前的fragment
        // The cast comes before super, so every page fragment must implement OptGetData or this
        // throws ClassCastException.
        optGetData = (OptGetData) object;
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
    }

    public interface OptGetData {

        /**
         * 获取传递数据
         *
         * @param isNeedProgress
         */
        public abstract void getData(boolean isNeedProgress);

        /**
         * 当前数据是否为最新
         *
         * @return
         */
        public abstract boolean getCurrentIsNew();
    }

    /**
     * Null until the pager first sets a primary item.
     */
    public OptGetData getOptGetData() {// 获取加载数据
        return optGetData;
    }
}
