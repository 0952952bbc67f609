package com.yy.mobile.ui.basicfunction;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Turns the room's activity to portrait or landscape (the slide menu's rotation entry).
 */
final class RotationHelper {

    private RotationHelper() {
    }

    static void toPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    static void toLandscape(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
