package com.yy.mobile.ui.utils;

/**
 * Text measures for fitting user names into the game's tips: a Chinese (CJK) character takes
 * two display units, any other character one.
 */
public final class DeviceUtil {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DeviceUtil() {
    }

    /** True if {@code text} holds at least one Chinese character. */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isChinese(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The display length of {@code text}: two units per Chinese character, one per other one. */
    public static int getDisplayLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // For example "ab中" has length 4: one unit for each Latin letter and two for the
            // Chinese one.
            length += isChinese(text.charAt(i)) ? 2 : 1;
        }
        return length;
    }

    /**
     * Works per UTF-16 char, so a character outside the Basic Multilingual Plane is two surrogate
     * chars that each count one. Besides ideographs, the listed blocks take in CJK punctuation and
     * full-width forms.
     */
    private static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
