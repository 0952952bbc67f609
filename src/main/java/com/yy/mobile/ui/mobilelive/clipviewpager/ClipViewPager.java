package com.yy.mobile.ui.mobilelive.clipviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose neighbouring pages show beside the current one (its parent does not clip
 * them). While a page change is under way {@link #isChangeCurrentItem()} is true, so that a click
 * on a page sliding by is not taken as picking it.
 */
public class ClipViewPager extends ViewPager {

    /**
     * This starts false and only the pager's own listener changes it.
     */
    private boolean changingCurrentItem;

    public ClipViewPager(Context context) {
        super(context);
        init();
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so every instance tracks its scroll state.
     */
    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // True while dragging or settling; false only once the pager is idle.
                changingCurrentItem = state != SCROLL_STATE_IDLE;
            }
        });
    }

    /** Whether the pager is moving between pages now. */
    public boolean isChangeCurrentItem() {
        return changingCurrentItem;
    }
}
