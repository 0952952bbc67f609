package com.yy.mobile.richtext;

/**
 * Stand-in for the host app's YGroupTicketFilter.
 */
public class YGroupTicketFilter {

    public static int containsTicket(String a0) {
        return 0;
    }

    public static boolean isYGroupTicket(String a0) {
        return false;
    }
}
