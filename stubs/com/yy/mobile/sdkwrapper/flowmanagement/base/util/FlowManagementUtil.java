package com.yy.mobile.sdkwrapper.flowmanagement.base.util;

import android.app.Activity;

/**
 * Stand-in for the host app's media-flow helpers: whether an activity can still show things.
 */
public final class FlowManagementUtil {

    private FlowManagementUtil() {
    }

    /** True for an activity that is neither finishing nor destroyed. */
    public static boolean isValidActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
