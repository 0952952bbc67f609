/*
 * Detects taps on the player area without taking touches from its children. dispatchTouchEvent
 * records where a press starts, and on release measures how far the finger moved. If the movement
 * is within the system touch slop, it notifies the TouchClickListener. Every event is still passed
 * to the normal dispatch.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.yy.mobile.memoryrecycle.views.YYRelativeLayout;

/**
 * Description: 触摸播放器view
 */

public class ReplayTouchPlayerRelativeLayout extends YYRelativeLayout {
    private static final String TAG = "ReplayTouchPlayerRelativeLayout";
    private ReplayTouchPlayerRelativeLayout.TouchClickListener mClickListener;
    private float mDownX;
    private float mDownY;

    public ReplayTouchPlayerRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public ReplayTouchPlayerRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplayTouchPlayerRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickListener(TouchClickListener lc) {
        this.mClickListener = lc;
    }


    /**
     * Overriding dispatch rather than onTouchEvent lets this view see touches even when a child
     * consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() is not masked, so secondary-pointer actions carry index bits and fall into
        // default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = calculateDistance(ev.getX(), ev.getY(), mDownX, mDownY);
                // A tap needs the up point to stay within the scaled touch slop of the down point.
                // With a slop of 8, a press at (100,100) released at (103,104) moves 5 and fires
                // the listener.
                if (mClickListener != null && distance <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mClickListener.onPlayerClick();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so child views handle it whether or not a tap was
        // reported.
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Returns the straight-line distance between the two points; (0,0) to (3,4) gives 5.
     */
    private float calculateDistance(float x1, float y1, float x2, float y2) {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Implemented by whoever needs tap notifications; setClickListener installs it, and while it
     * is null taps are ignored.
     */
    public interface TouchClickListener {
        void onPlayerClick();
    }

}
