package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, while told to intercept, takes every touch for itself so that its
 * children (the room's components) get none, e.g. while the page is being swiped away.
 */
public class TouchInterceptRelativeLayout extends RelativeLayout {

    private boolean interceptTouch;

    public TouchInterceptRelativeLayout(Context context) {
        super(context);
    }

    public TouchInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, every event from the down on is taken here. Children get
        // ACTION_CANCEL for a touch already under way and nothing after. Otherwise the usual
        // RelativeLayout rules apply.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }
}
