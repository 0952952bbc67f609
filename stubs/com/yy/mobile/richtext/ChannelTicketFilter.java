package com.yy.mobile.richtext;

/**
 * Stand-in for the host app's ChannelTicketFilter.
 */
public class ChannelTicketFilter {

    public static int containsTicket(String a0) {
        return 0;
    }

    public static boolean isChannelTicket(String a0) {
        return false;
    }
    public static final java.util.List<Object[]> replaceTicketCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public static void replaceTicket(String a0, String a1) {
        replaceTicketCalls.add(new Object[]{a0, a1});
    }
}
