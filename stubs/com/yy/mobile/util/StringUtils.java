package com.yy.mobile.util;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the host app's string and collection helpers: null-safe emptiness and size checks,
 * lenient number parsing (0 on anything that is not a number) and small text utilities.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True for a null or empty map. */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** True for a null or empty array. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** True for null, "" or text made only of white space. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Size of a collection, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Size of a map, 0 for null. */
    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /** Size of an array, 0 for null. */
    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /** Null-safe equality of two strings. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True when {@code text} contains {@code part}; false when either is null. */
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /** Parses an int (surrounding white space allowed); 0 when the text is not an int. */
    public static int safeParseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parses a long (surrounding white space allowed); 0 when the text is not a long. */
    public static long safeParseLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Parses a float (surrounding white space allowed); 0 when the text is not a number. */
    public static float toFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** "true" (any case) is true, anything else false. */
    public static boolean toBoolean(String text) {
        return text != null && Boolean.parseBoolean(text.trim());
    }

    /** True when the text is a whole number (an optional minus sign and digits only). */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        int start = text.charAt(0) == '-' ? 1 : 0;
        if (start == text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Groups the digits of a number by thousands, e.g. 1234567 as "1,234,567". */
    public static String formatNumber(long number) {
        return new DecimalFormat("#,###").format(number);
    }

    /**
     * The URI string for an image path: a path that already has a scheme is kept, a bare number is
     * taken as a drawable resource id ("drawable://id"), and a file path becomes "file://path".
     */
    public static String getStringUri(String path) {
        if (path == null) {
            return null;
        }
        if (path.contains("://")) {
            return path;
        }
        if (isNumeric(path)) {
            return "drawable://" + path;
        }
        return "file://" + path;
    }
}
