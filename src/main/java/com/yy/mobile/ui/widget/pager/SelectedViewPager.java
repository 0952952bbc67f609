package com.yy.mobile.ui.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A view pager whose {@link PagerSelectedAdapter} is told which page is selected: the adapter's
 * {@code onPageSelected} runs whenever the current page changes, the first page included.
 */
public class SelectedViewPager extends ViewPager {

    public SelectedViewPager(Context context) {
        super(context);
        init();
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both constructors run this, so a pager made in code or from a layout reports selections.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter is looked up at each selection, so one set after init is told too.
                // Other adapters are skipped.
                if (getAdapter() instanceof PagerSelectedAdapter) {
                    ((PagerSelectedAdapter) getAdapter()).onPageSelected(position);
                }
            }
        });
    }
}
