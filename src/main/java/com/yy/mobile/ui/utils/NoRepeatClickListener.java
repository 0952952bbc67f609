package com.yy.mobile.ui.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click and drops the clicks that follow within
 * {@link #MIN_CLICK_INTERVAL} milliseconds of it, so a double tap does not act twice.
 */
public abstract class NoRepeatClickListener implements View.OnClickListener {

    /** Clicks closer than this to the last one let through are dropped, in milliseconds. */
    public static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Starts one interval back so that the first click always passes, even when elapsedRealtime is
     * still small.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        // Uses elapsedRealtime, not wall-clock time, so changing the device clock neither blocks
        // nor frees clicks.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onNoRepeatClick(v);
        }
    }

    /** Called for the clicks let through. */
    public abstract void onNoRepeatClick(View v);
}
