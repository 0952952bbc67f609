package com.yy.mobile.util.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Stand-in for the host app's logger. Writes to {@link android.util.Log}; when format arguments are
 * given the message is formatted with {@link String#format(String, Object...)} (a message that does
 * not fit its arguments is written as it is). A tag may be any object: a String is used as it is,
 * for anything else the simple name of its class is used.
 */
public final class Logger {

    private static final int level = Log.VERBOSE;

    private Logger() {
    }

    /** True when debug messages are written. */
    public static boolean isDebugEnabled() {
        return level <= Log.DEBUG;
    }

    /** True when verbose messages are written. */
    public static boolean isVerboseEnabled() {
        return level <= Log.VERBOSE;
    }

    /** True when info messages are written. */
    public static boolean canLogI() {
        return level <= Log.INFO;
    }

    /** True when info messages are suppressed (the level is above info). */
    public static boolean isInfoLogDisabled() {
        return level > Log.INFO;
    }

    /** True when debug messages are suppressed (the level is above debug). */
    public static boolean isLogLevelAboveDebug() {
        return level > Log.DEBUG;
    }

    /** True when verbose messages are suppressed (the level is above verbose). */
    public static boolean isLogLevelAboveVerbose() {
        return level > Log.VERBOSE;
    }

    public static void verbose(Object tag, String format, Object... args) {
        write(Log.VERBOSE, tag, format, null, args);
    }

    public static void debug(Object tag, String format, Object... args) {
        write(Log.DEBUG, tag, format, null, args);
    }

    /** Debug message that the host also keeps in the log file named by {@code fileTag}. */
    public static void debugToFile(String fileTag, Object tag, String message) {
        write(Log.DEBUG, tag, "[" + fileTag + "] " + message, null);
    }

    public static void info(Object tag, String format, Object... args) {
        write(Log.INFO, tag, format, null, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        write(Log.WARN, tag, format, null, args);
    }

    public static void error(Object tag, String format, Object... args) {
        write(Log.ERROR, tag, format, null, args);
    }

    public static void error(Object tag, Throwable t) {
        write(Log.ERROR, tag, t == null ? "null" : String.valueOf(t.getMessage()), t);
    }

    public static void error(Object tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void error(Object tag, String format, Throwable t, Object... args) {
        write(Log.ERROR, tag, format, t, args);
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return "null";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag.getClass().getSimpleName();
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private static void write(int priority, Object tag, String format, Throwable t, Object... args) {
        if (priority < level) {
            return;
        }
        String message = format(format, args);
        if (t != null) {
            message = message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tagOf(tag), message);
    }
}
