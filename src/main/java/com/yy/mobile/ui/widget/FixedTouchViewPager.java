package com.yy.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that swallows the touch errors the support pager throws on some multi-touch
 * sequences (pointer index out of range) instead of crashing.
 */
public class FixedTouchViewPager extends ViewPager {

    public FixedTouchViewPager(Context context) {
        super(context);
    }

    public FixedTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is caught; the event is then dropped and treated as
        // unhandled.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
