package com.yy.mobile.richtext;

import java.util.regex.Pattern;

/**
 * Stand-in for the host app's YGroupTicketFilter: finds group tickets (links into a user group) in
 * a chat text. This stand-in writes a group ticket as {@code [ygroup=<group id>]}.
 */
public class YGroupTicketFilter {
    /** A group ticket; group 1 is the group id. */
    public static final Pattern TICKET = Pattern.compile("\\[ygroup=(\\d+)\\]");

    /**
     * @return true when the text holds a group ticket
     */
    public static boolean hasTicket(String text) {
        return text != null && TICKET.matcher(text).find();
    }
}
