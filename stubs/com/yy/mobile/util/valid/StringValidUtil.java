package com.yy.mobile.util.valid;

/**
 * Stand-in for the host app's text validation helper. Emptiness checks are in
 * {@link com.yy.mobile.util.StringUtils}.
 */
public final class StringValidUtil {

    private StringValidUtil() {
    }

    /** A nick name is invalid when it is null or blank. */
    public static boolean isInvalidName(String name) {
        return name == null || name.trim().isEmpty();
    }
}
