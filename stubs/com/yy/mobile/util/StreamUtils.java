package com.yy.mobile.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the host app's stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes {@code closeable} if it is not null, ignoring a failure to close. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is being dropped
        }
    }
}
