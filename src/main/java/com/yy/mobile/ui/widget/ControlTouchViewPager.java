package com.yy.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager whose swiping can be turned off; pages then change only through
 * {@link #setCurrentItem(int)}.
 */
public class ControlTouchViewPager extends ViewPager {

    private boolean canScroll = true;

    public ControlTouchViewPager(Context context) {
        super(context);
    }

    public ControlTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns swiping between pages on or off. */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both means the pager neither takes nor consumes touches, so they
        // reach the page content.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Without swiping the page changes at once, as a tab switch does.
        super.setCurrentItem(item, canScroll);
    }
}
