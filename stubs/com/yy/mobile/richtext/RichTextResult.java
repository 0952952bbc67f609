package com.yy.mobile.richtext;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's parsed rich text: the plain text and the arguments the markup
 * carried.
 */
public class RichTextResult {
    public String text;
    public final Map<String, String> args = new HashMap<>();
}
