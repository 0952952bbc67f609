package com.garvato.core.mobilelive;

import android.content.Context;
import android.content.res.Configuration;

import com.yy.mobile.config.AppConfig;

/**
 * Stand-in for the host app's mobile-live helpers: whether the app shows in landscape.
 */
public final class MobileLiveUtil {

    private MobileLiveUtil() {
    }

    /** True when the app's current configuration is landscape. */
    public static boolean isLandscape() {
        Context context = AppConfig.getInstance().getAppContext();
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
