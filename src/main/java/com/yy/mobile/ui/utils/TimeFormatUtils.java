package com.yy.mobile.ui.utils;

import java.util.Locale;

/**
 * Formats play times for player controls.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * Formats a duration in seconds as "mm:ss", or "h:mm:ss" from one hour; a negative duration
     * counts as 0. E.g. 75 gives "01:15" and 3725 gives "1:02:05".
     */
    public static String formatTime(long seconds) {
        // Negative durations print as "00:00".
        long s = Math.max(0, seconds);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        if (h > 0) {
            // Hours are neither padded nor capped, so 360000 s gives "100:00:00". Minutes and
            // seconds always take two digits.
            return String.format(Locale.US, "%d:%02d:%02d", h, m, sec);
        }
        return String.format(Locale.US, "%02d:%02d", m, sec);
    }
}
