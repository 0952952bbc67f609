package com.yy.mobile.ui.utils;

import android.graphics.drawable.Drawable;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.log.Logger;

public class DrawableUtils {

    private static final String TAG = "SafeDrawableUtils";

    /**
     * Loads a drawable without throwing.
     *
     * usage: DrawableUtils.getDrawableSafely(R.xx.xx);
     *
     * @param resId
     * @return the drawable, or null if resId is 0 or loading fails.
     */
    public static Drawable getDrawableSafely(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            // Uses the application context, so theme-dependent drawables resolve against the
            // application theme.
            return AppConfig.getInstance().getAppContext().getResources().getDrawable(resId);
        } catch (Exception e) {
            Logger.error(TAG, "get drawable res = " + resId, e);
        }

        return null;
    }
}
