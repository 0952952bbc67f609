package com.yy.mobile.baseapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the host app's navigation helper: starts pages with the host's slide-in transition
 * (the transition itself is the host's).
 */
public final class NavigationUtils {

    private NavigationUtils() {
    }

    /** Starts the page of the intent. */
    public static void slideStartActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts the live-template page of the intent. */
    public static void slideStartLiveTemplateActivity(Context context, Intent intent) {
        slideStartActivity(context, intent);
    }
}
