package com.yy.mobile.ui.widget.pager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A fragment pager adapter that knows which page its {@link SelectedViewPager} shows
 * ({@link #getSelectedPosition()}, 0 at first).
 */
public abstract class PagerSelectedAdapter extends FragmentPagerAdapter {

    /**
     * Only onPageSelected changes this; it is 0 until the pager reports a selection.
     */
    private int selectedPosition;

    public PagerSelectedAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Called by the pager when this page becomes the current one. */
    public void onPageSelected(int position) {
        selectedPosition = position;
    }

    /** The page the pager shows. */
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
