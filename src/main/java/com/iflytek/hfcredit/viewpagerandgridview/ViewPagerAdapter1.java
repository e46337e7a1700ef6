/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of titles. The page count
 * comes from the fragment list, so the title list needs at least as many entries.
 */
package com.iflytek.hfcredit.viewpagerandgridview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages with titles; a tab strip set up with the pager shows the titles as tabs.
 */
public class ViewPagerAdapter1 extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ViewPagerAdapter1(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are index-aligned with the fragments, and a shorter title list throws at this
        // position.
        return titles.get(position);
    }
}
