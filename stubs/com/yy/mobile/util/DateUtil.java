package com.yy.mobile.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the host app's date helper.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** A new date format for {@code pattern} in the default locale. */
    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** Today's date and time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDate(Context context) {
        return getDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
