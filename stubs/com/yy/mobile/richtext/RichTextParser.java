package com.yy.mobile.richtext;

/**
 * Stand-in for the host app's RichTextParser.
 */
public class RichTextParser {

    /** Stand-in for RichTextParser.TicketInfo. */
    public static class TicketInfo {
    }
    private static Object emoticonCodesValue;

    public static Object getEmoticonCodes() {
        return emoticonCodesValue;
    }

    /** Stores what getEmoticonCodes() hands back. */
    public static void setEmoticonCodesValue(Object v) {
        emoticonCodesValue = v;
    }

    public static int getFilterType(String a0) {
        return 0;
    }
    public static final java.util.List<Object[]> parseCalls = new java.util.ArrayList<>();

    /**
     * Records the call and hands back the text as its parsed form (this stand-in knows no
     * emoticon codes, so the text is all plain).
     */
    public static CharSequence parse(String a0) {
        parseCalls.add(new Object[]{a0});
        return a0 == null ? "" : a0;
    }
}
