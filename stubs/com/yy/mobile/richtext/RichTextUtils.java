package com.yy.mobile.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host app's rich text helpers: finds a channel link (an "air ticket" such as
 * {@code yy://pd-[sid=1&subid=2]}) in a chat text.
 */
public final class RichTextUtils {

    /** A channel link; the first number in it is the channel, the second the sub channel. */
    public static final Pattern CHANNEL_TICKET =
            Pattern.compile("(?i)yy://pd-(\\[[^\\]]+\\]|\\w+)(/\\[[^\\]]+\\])?");

    private RichTextUtils() {
    }

    /**
     * @return whether the text holds a channel link
     */
    public static boolean hasChannelTicket(CharSequence text) {
        return text != null && CHANNEL_TICKET.matcher(text).find();
    }

    /**
     * @return the first channel link in the text, or null
     */
    public static CharSequence extractChannelTicket(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = CHANNEL_TICKET.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
