/*
 * Extends ViewPager so that page changes animate over a fixed duration. Horizontal flings seen
 * during touch interception become single-page arrowScroll moves, and touch paging can be switched
 * off. fixScrollSpeed replaces ViewPager's private scroller with a FixedSpeedScroller that reads
 * mScrollDuration on every scroll, so setScrollDuration affects later scrolls. Paging disabled
 * through setPagingEnabled comes back on when interception sees an ACTION_UP.
 */
package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.yy.mobile.util.log.Logger;

import java.lang.reflect.Field;

public class FastScrollViewPager extends ViewPager {
    private static final String TAG = "FastScrollViewPager";
    //控制滑动速度
    FixedSpeedScroller mFixedSpeedScroller = new FixedSpeedScroller(getContext());
    private int mScrollDuration = 500;
    private boolean isPagingEnabled = true;


    private GestureDetectorCompat mGestureDetectorCompat = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A positive xDiff means the finger moved left, which advances to the next page. Moves
            // of 5 pixels or less are ignored, and returning false leaves the event unconsumed.
            float xDiff = e1.getX() - e2.getX();
            if (xDiff > 5) {
                arrowScroll(View.FOCUS_RIGHT);
            } else if (xDiff < -5) {
                arrowScroll(View.FOCUS_LEFT);
            }

            return false;
        }

    });

    public FastScrollViewPager(Context context) {
        super(context);
        fixScrollSpeed();
    }

    public FastScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixScrollSpeed();

    }

    public void setPagingEnabled(boolean pagingEnabled) {
        isPagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // When paging is disabled, touches are not consumed. Any Throwable from ViewPager's
            // handling is logged and the event is reported as not handled.
            if (!isPagingEnabled) {
                return false;
            }
            return super.onTouchEvent(event);
        } catch (Throwable e) {
            Logger.error("FastScrollViewPager", "boyang, onTouchEvent fix touch viewpager error happens, ev = " + event,
                    new Object[0]);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, "onInterceptTouchEvent ev = " + ev, new Object[0]);
        }

        // This method always returns false, so it never takes touches away from children and the
        // detector only observes them. While paging is off, an ACTION_UP turns it back on, so a
        // disable lasts until the current gesture ends.
        if (!isPagingEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (!Logger.isLogLevelAboveDebug()) {
                    Logger.debug("FastScrollViewPager", "isPagingEnabled to true", new Object[0]);
                }
                isPagingEnabled = true;
            }
            return false;
        } else {
            try {
                mGestureDetectorCompat.onTouchEvent(ev);
            } catch (Exception e) {
                Logger.error(TAG, "onInterceptTouchEvent error", e, new Object[0]);
            }
            return false;
        }
    }


    /*
    * 加速滑動/切換
    */
    public void setScrollDuration(int duration) {
        // Negative values are ignored and the previous duration is kept.
        if (duration >= 0) {
            mScrollDuration = duration;
        }
    }

    private void fixScrollSpeed() {
        try {
            // If the field is missing or cannot be set, the error is logged and ViewPager keeps
            // its own scroller and durations.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mFixedSpeedScroller);
        } catch (Throwable e) {
            Logger.error(TAG, "fixScrollSpeed error! " + e, new Object[0]);
        }

    }


    /**
     * Inner class, so it reads the outer mScrollDuration on each call. Both startScroll overloads
     * discard the requested duration, so every page change takes mScrollDuration milliseconds, 500
     * by default.
     */
    public class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }


}
