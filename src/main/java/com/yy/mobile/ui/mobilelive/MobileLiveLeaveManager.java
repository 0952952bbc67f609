/*
 * Keeps one pending Intent and launches it from whichever other activity starts next.
 * setLeaveIntent stores the intent and keeps the lifecycle callbacks registered only while an
 * intent is pending. If the intent's own target activity is created first, the intent is dropped
 * instead. Launching or dropping it goes through setLeaveIntent(null), which also removes the
 * callbacks.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;

/**
 * 功能：离开直播时，记录待启动的Intent，并在其他Activity启动后继续启动它
 */
public enum MobileLiveLeaveManager {
    INSTANCE;

    private static final String TAG = "MobileLiveLeaveManager";
    private Intent lastLeaveIntent;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.info(TAG, "onActivityCreated() called with: activity = [" + activity + "], savedInstanceState = [" + savedInstanceState + "]");
            // The pending intent must carry an explicit component, since its class name is
            // compared here. Creation of the target activity comes before its start, so the check
            // in onActivityStarted then finds nothing pending.
            if (lastLeaveIntent != null && activity.getClass().getName().equals(lastLeaveIntent.getComponent().getClassName())) {
                setLeaveIntent(null);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.info(TAG, "onActivityStarted() called with: activity = [" + activity + "]");
            if (lastLeaveIntent != null && !activity.getClass().getName().equals(lastLeaveIntent.getComponent().getClassName())) {
                // The ComponentName is rebuilt with the started activity as context and the same
                // class name; setComponent changes the stored intent in place before it is
                // launched.
                activity.startActivity(lastLeaveIntent.setComponent(new ComponentName(activity, lastLeaveIntent.getComponent().getClassName())));
                setLeaveIntent(null);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * 替换lastLeaveIntent，以便相关的启动之后，继续启动lastLeaveIntent
     */
    public final void setLeaveIntent(Intent leaveIntent) {
        Logger.info(TAG, "setLeaveIntent() called with: leaveIntent = [" + leaveIntent + "]");
        lastLeaveIntent = leaveIntent;
        // Unregistering first means a null intent leaves the callbacks unregistered, and a new
        // intent registers them just once more.
        YYActivityManager.INSTANCE.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        if (lastLeaveIntent != null) {
            YYActivityManager.INSTANCE.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }
}
