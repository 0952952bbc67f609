package com.yy.mobile.ui.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen-relative sizes: a size given as a percentage of the screen's width or height, in pixels.
 */
public final class UiMetrics {

    private UiMetrics() {
    }

    /**
     * The pixels of {@code value} percent of the screen's width ({@code isWidth}) or height.
     */
    public static int getMetricValue(int value, boolean isWidth) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int side = isWidth ? metrics.widthPixels : metrics.heightPixels;
        // For example a width of 1080 and a value of 25 give 270 px. The system resources give the
        // full display's size, not the app window's.
        return Math.round(side * value / 100f);
    }
}
