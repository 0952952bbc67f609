package com.yy.mobile.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers of the live room: formatting with a pattern, the clock time of a moment,
 * whether two moments fall on the same day, and the difference between two moments. Moments are
 * milliseconds since the epoch, in the device's time zone.
 */
public final class DateFormatUtil {

    private DateFormatUtil() {
    }

    /**
     * Formats a date with a {@link SimpleDateFormat} pattern, for example "yyyy-MM-dd".
     *
     * @return the formatted date, "" for a null date or pattern
     */
    public static String format(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        // A new format on each call, because a shared SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @param millis a moment, in milliseconds since the epoch
     * @return its clock time as "HH:mm", for example "20:30"
     */
    public static String formatTime(long millis) {
        // A 24-hour clock in the device's zone: 8:05 pm gives "20:05".
        return format(new Date(millis), "HH:mm");
    }

    /**
     * @param calendar a day
     * @param millis   a moment, in milliseconds since the epoch
     * @return true when the moment falls on the calendar's day
     */
    public static boolean isSameDay(Calendar calendar, long millis) {
        if (calendar == null) {
            return false;
        }
        // The moment is read in the calendar's own zone, so both days are compared in one zone.
        Calendar other = Calendar.getInstance(calendar.getTimeZone());
        other.setTimeInMillis(millis);
        // Era, year and day of year must all match; DAY_OF_YEAR alone would also match the same
        // date in another year.
        return calendar.get(Calendar.ERA) == other.get(Calendar.ERA)
                && calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @return {@code time - reference}: negative while {@code time} comes before {@code reference}
     */
    public static long diffTime(long time, long reference) {
        // Plain subtraction: diffTime(1500, 1000) is 500, and diffTime(1000, 1500) is -500.
        return time - reference;
    }

    /** @return the current moment, in milliseconds since the epoch */
    public static long getCurrentTime() {
        // Wall-clock time, so it jumps when the device clock is changed.
        return System.currentTimeMillis();
    }
}
