package com.yy.mobile.ui.utils;

/**
 * Helpers for showing nick names.
 */
public final class NickNameUtils {

    private static final String ELLIPSIS = "...";

    private NickNameUtils() {
    }

    /**
     * Cuts a name longer than {@code limitLength} characters (code points) to that many, followed
     * by "...": for example "abcdefgh" with 6 gives "abcdef...".
     *
     * @return the name, cut if needed; "" for null
     */
    public static String truncateName(String name, int limitLength) {
        if (name == null) {
            return "";
        }
        // A negative limit means no limit. Counting code points keeps a surrogate pair such as an
        // emoji as one character and never splits it.
        if (limitLength < 0 || name.codePointCount(0, name.length()) <= limitLength) {
            return name;
        }
        // Char index after limitLength code points, e.g. 2 for a limit of 1 when the name starts
        // with an emoji.
        int end = name.offsetByCodePoints(0, limitLength);
        return name.substring(0, end) + ELLIPSIS;
    }
}
