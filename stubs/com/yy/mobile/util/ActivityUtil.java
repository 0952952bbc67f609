package com.yy.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

/**
 * Stand-in for the host app's activity helper: orientation and liveness checks.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /** The orientation of the context's configuration ({@link Configuration#ORIENTATION_PORTRAIT} or landscape). */
    public static int getScreenOrientation(Context context) {
        if (context == null) {
            return Configuration.ORIENTATION_UNDEFINED;
        }
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isLandscape(Context context) {
        return getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenPortrait(Context context) {
        return getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    /** True when the activity is there and neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The activity when it is valid, otherwise null. */
    public static Activity safeActivity(Activity activity) {
        return isActivityValid(activity) ? activity : null;
    }

    /** True when the user lets the screen rotate with the device (system auto-rotate setting). */
    public static boolean isRotationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
