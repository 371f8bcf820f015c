/*
 * Feeds a ViewPager from a list of fragments supplied by the caller. Page n is the fragment at
 * list index n, and the page count is the size of the list.
 */
package com.pellatra.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home vegetable categories, one fragment each.
 */
public class VegetableTypeShowAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public VegetableTypeShowAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is stored as given; getItem and getCount read it on every call.
        mFragments = fragments;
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
