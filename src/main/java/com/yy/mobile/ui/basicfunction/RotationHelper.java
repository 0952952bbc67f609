package com.yy.mobile.ui.basicfunction;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Turns the room's activity to portrait or landscape (the slide menu's rotation entry).
 */
public final class RotationHelper {

    private RotationHelper() {
    }

    /**
     * A null activity is ignored. A fixed orientation stops sensor rotation and may recreate the
     * activity unless it handles the configuration change itself.
     */
    public static void rotateToPortrait(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void rotateToLandscape(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
