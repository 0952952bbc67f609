package com.yy.mobile.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host app's ChannelTicketFilter: finds channel tickets (links into a channel) in
 * a chat text. This stand-in writes a ticket as {@code [ticket=<channel id>]} or
 * {@code [ticket=<channel id>&type=<type>]}.
 */
public class ChannelTicketFilter {
    /** A channel ticket; group 1 is the channel id, group 2 the optional ticket type. */
    public static final Pattern TICKET = Pattern.compile("\\[ticket=(\\d+)(?:&type=(\\d+))?\\]");

    /**
     * @return true when the text holds a channel ticket
     */
    public static boolean hasTicket(String text) {
        return text != null && TICKET.matcher(text).find();
    }

    /**
     * @return the text with every channel ticket replaced by {@code replacement}
     */
    public static String replaceTicket(String text, String replacement) {
        if (text == null) {
            return null;
        }
        return TICKET.matcher(text).replaceAll(Matcher.quoteReplacement(replacement == null ? "" : replacement));
    }
}
