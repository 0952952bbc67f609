package com.yy.mobile.ui.ylink;

import com.yy.mobile.util.log.Logger;

/**
 * Decides what a live room does once it has joined its channel: when another live room is
 * being started at that moment ({@link TemplateSelector#isStartActivityPending()}), the new room
 * takes the channel over and this one must close, so the finisher is run.
 */
public class JoinSuccessHelper {
    private static final String TAG = "JoinSuccessHelper";

    public void onActivityJoined(LiveTemplateActivity activity, Runnable finisher) {
        // With no start pending, nothing happens. The finisher runs on the calling thread.
        if (TemplateSelector.getInstance().isStartActivityPending()) {
            Logger.info(TAG, "another live room is starting, closing " + activity);
            finisher.run();
        }
    }
}
