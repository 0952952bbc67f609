package com.yy.mobile.richtext;

/**
 * Stand-in for the host app's RichTextParser.
 */
public class RichTextParser {

    /** A channel ticket found in a text: where it is, and which channel it leads to. */
    public static class TicketInfo {
        public int start;
        public int end;
        public long ticketId;
        public int ticketType;
    }

    /**
     * @return the channel tickets in the text, in order (empty when there are none)
     */
    public static java.util.List<TicketInfo> parseTickets(String text) {
        java.util.List<TicketInfo> tickets = new java.util.ArrayList<>();
        if (text == null) {
            return tickets;
        }
        java.util.regex.Matcher m = ChannelTicketFilter.TICKET.matcher(text);
        while (m.find()) {
            TicketInfo t = new TicketInfo();
            t.start = m.start();
            t.end = m.end();
            t.ticketId = Long.parseLong(m.group(1));
            t.ticketType = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            tickets.add(t);
        }
        return tickets;
    }
    private static Object emoticonCodesValue;

    public static Object getEmoticonCodes() {
        return emoticonCodesValue;
    }

    /** Stores what getEmoticonCodes() hands back. */
    public static void setEmoticonCodesValue(Object v) {
        emoticonCodesValue = v;
    }

    public static int getFilterType(String a0) {
        return 0;
    }
    public static final java.util.List<Object[]> parseCalls = new java.util.ArrayList<>();

    /**
     * Records the call and hands back the text as its parsed form (this stand-in knows no
     * emoticon codes, so the text is all plain).
     */
    public static CharSequence parse(String a0) {
        parseCalls.add(new Object[]{a0});
        return a0 == null ? "" : a0;
    }
}
