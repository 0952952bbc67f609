package com.garvato.core.channel;

import java.util.regex.Pattern;

/**
 * Stand-in for the host app's channel link filter: tells whether a chat text holds a web link
 * (a scheme such as http://, a www. address, or a host name with a common top-level domain).
 */
public final class ChannelUrlFilter {

    private static final Pattern URL = Pattern.compile(
            "(?i)([a-z][a-z0-9+.-]*://\\S+)|(www\\.\\S+)"
                    + "|(\\b[a-z0-9-]+(\\.[a-z0-9-]+)*\\.(com|net|org|cn|cc|tv|me|io|info|top|xyz)\\b)");

    private ChannelUrlFilter() {
    }

    /** True when the text holds a link. */
    public static boolean containsUrl(CharSequence text) {
        return text != null && URL.matcher(text).find();
    }
}
