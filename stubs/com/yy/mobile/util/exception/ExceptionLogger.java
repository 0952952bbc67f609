package com.yy.mobile.util.exception;

import com.yy.mobile.util.log.Logger;

/**
 * Stand-in for the host app's reporter of unexpected states: writes the report to the error log.
 */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    /** Reports an unexpected state, with the message formatted like {@link Logger#error}. */
    public static void error(Object tag, String format, Object... args) {
        Logger.error(tag, "[exception] " + format, args);
    }
}
