package com.yy.mobile.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for the host app's screen helper: the screen size and orientation read from the system
 * display metrics. Conversions between dp and px live in {@link DensityUtil}.
 */
public final class ScreenUtil {

    private static final ScreenUtil INSTANCE = new ScreenUtil();

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    /** Side inset of a display cutout; the stand-in display has none. */
    public static int getNotchInset() {
        return 0;
    }

    public DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** Width of the screen as seen in the given orientation ({@link Configuration#ORIENTATION_LANDSCAPE} or portrait). */
    public int getScreenWidth(int orientation) {
        DisplayMetrics dm = getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? longSide : shortSide;
    }

    /** Current orientation, a {@link Configuration} ORIENTATION_ value. */
    public int getOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }

    public int getStatusBarHeight() {
        return DensityUtil.getStatusBarHeight(null);
    }
}
