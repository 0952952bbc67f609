package com.yy.mobile.richtext;

import java.util.regex.Pattern;

/**
 * Stand-in for the host app's rich-text link filter: finds web links (http/https or www.)
 * in a chat text.
 */
public class RichTextLinkFilter {
    /** A web link. */
    public static final Pattern WEB_LINK = Pattern.compile("(?i)(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /**
     * @return true when the text holds a web link
     */
    public static boolean containsLink(String text) {
        return text != null && WEB_LINK.matcher(text).find();
    }
}
