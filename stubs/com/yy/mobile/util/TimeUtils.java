package com.yy.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the host app's time utilities: formats a time with the host's word patterns, in
 * which "year", "mon", "day", "hour", "min" and "sec" stand for the fields, e.g. "year-mon-day"
 * gives "2026-12-14".
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * @param millis  the time in milliseconds since the epoch
     * @param pattern the word pattern, e.g. "year-mon-day hour:min:sec"
     * @return the time as the pattern says, in the device's time zone
     */
    public static String formatTime(long millis, String pattern) {
        String javaPattern = pattern.replace("year", "yyyy").replace("mon", "MM").replace("day", "dd")
                .replace("hour", "HH").replace("min", "mm").replace("sec", "ss");
        return new SimpleDateFormat(javaPattern, Locale.US).format(new Date(millis));
    }
}
