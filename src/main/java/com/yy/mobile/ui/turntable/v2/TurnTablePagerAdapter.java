/*
 * Serves the caller's list of fragments to a pager, one page per list entry, in list order; the
 * adapter keeps the list it was given rather than copying it.
 */
package com.yy.mobile.ui.turntable.v2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the turntable popup: the turntable page and the big-winner page.
 */
public class TurnTablePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TurnTablePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }
}
