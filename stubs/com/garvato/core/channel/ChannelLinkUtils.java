package com.garvato.core.channel;

import java.util.regex.Pattern;

/**
 * Stand-in for the host app's channel-link helper: finds links that open a channel, written
 * {@code yy://...} (a channel scheme link) or {@code [channel=<sid>]}.
 */
public final class ChannelLinkUtils {
    /** A channel link. */
    public static final Pattern CHANNEL_LINK = Pattern.compile("(?i)(yy://\\S+|\\[channel=\\d+(?:/\\d+)?\\])");

    private ChannelLinkUtils() {
    }

    /**
     * @return true when the text holds a channel link
     */
    public static boolean containsLink(String text) {
        return text != null && CHANNEL_LINK.matcher(text).find();
    }
}
