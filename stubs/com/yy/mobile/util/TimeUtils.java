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

    /**
     * The server's clock as the host knows it: the local clock plus the offset the server last
     * reported (0 until one is set).
     */
    public static final class ServerClock {
        private static volatile long offsetSeconds;

        private ServerClock() {
        }

        /** Stores the server clock's offset from the local clock, in seconds. */
        public static void setOffsetSeconds(long offset) {
            offsetSeconds = offset;
        }

        /**
         * @param localMillis a local time in milliseconds since the epoch
         * @return the server time at that moment, in seconds since the epoch
         */
        public static long getServerTime(long localMillis) {
            return localMillis / 1000 + offsetSeconds;
        }
    }
}
