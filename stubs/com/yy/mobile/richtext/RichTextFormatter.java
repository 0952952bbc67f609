package com.yy.mobile.richtext;

/**
 * Stand-in for the host app's rich-text formatter, which turns the markup left in a chat text
 * into its plain form (showing {@code placeholder} where a picture was); this stand-in knows no
 * markup and hands the text back.
 */
public final class RichTextFormatter {

    private RichTextFormatter() {
    }

    public static String format(String text, String placeholder) {
        return text;
    }
}
