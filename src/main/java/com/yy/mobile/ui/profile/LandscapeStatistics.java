package com.yy.mobile.ui.profile;

import android.app.Activity;
import android.os.SystemClock;

import com.yy.mobile.util.log.Logger;

/**
 * Counts the viewer's landscape visits of the room: {@link #recordStop()} marks the moment the
 * screen turned to landscape, {@link #recordVisit(boolean, Activity)} records either an action taken
 * during the visit ({@code false}) or the end of the visit ({@code true}: back to portrait or the
 * view gone), which adds the visit's length to the total.
 */
public class LandscapeStatistics {

    private static final String TAG = "LandscapeStatistics";

    private long mLandscapeSince = -1;
    private int mActions;
    private int mVisits;
    private long mTotalMillis;

    /** The screen has turned to landscape: a visit starts now. */
    public void recordStop() {
        // elapsedRealtime keeps counting in sleep and ignores changes to the wall clock, so
        // lengths stay true.
        mLandscapeSince = SystemClock.elapsedRealtime();
        // Actions counted before this point are dropped. Each visit counts only its own.
        mActions = 0;
    }

    /**
     * @param finished true when the landscape visit ends, false for an action taken during it
     * @param activity the room's activity (its name goes to the log)
     */
    public void recordVisit(boolean finished, Activity activity) {
        if (!finished) {
            mActions++;
            return;
        }
        // An end with no visit open (-1) is ignored. So is a second end of the same visit.
        if (mLandscapeSince < 0) {
            return;
        }
        // An example: a start at 10000 and an end at 25000 give 15000 ms.
        long length = SystemClock.elapsedRealtime() - mLandscapeSince;
        // Back to -1 so the visit is counted once.
        mLandscapeSince = -1;
        mVisits++;
        mTotalMillis += length;
        Logger.info(TAG, "landscape visit %d of %s: %d ms, %d actions, %d ms in all", mVisits,
                activity == null ? "?" : activity.getClass().getSimpleName(), length, mActions, mTotalMillis);
    }
}
