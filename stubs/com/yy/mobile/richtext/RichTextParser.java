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
    private static String[] emoticonCodesValue = new String[0];

    /**
     * @return the emoticon codes the host knows (none until stored)
     */
    public static String[] getEmoticonCodes() {
        return emoticonCodesValue;
    }

    /** Stores what getEmoticonCodes() hands back. */
    public static void setEmoticonCodesValue(String[] v) {
        emoticonCodesValue = v == null ? new String[0] : v;
    }

    /** Filter type of a text with nothing to send. */
    public static final int FILTER_NONE = 0;
    /** Filter type of a plain text. */
    public static final int FILTER_TEXT = 1;
    /** Filter type of a text holding emoticon codes. */
    public static final int FILTER_EMOTICON = 2;

    /**
     * @return how a chat text is to be sent: {@link #FILTER_NONE} for a blank text,
     * {@link #FILTER_EMOTICON} when it holds one of {@link #getEmoticonCodes()}, else
     * {@link #FILTER_TEXT}
     */
    public static int getFilterType(String text) {
        if (text == null || text.trim().isEmpty()) {
            return FILTER_NONE;
        }
        for (String code : getEmoticonCodes()) {
            if (code != null && !code.isEmpty() && text.contains(code)) {
                return FILTER_EMOTICON;
            }
        }
        return FILTER_TEXT;
    }
    public static final java.util.List<Object[]> parseCalls = new java.util.ArrayList<>();

    /**
     * Records the call and hands back the text as its parsed form (this stand-in knows no
     * emoticon codes, so the text is all plain).
     */
    public static CharSequence parse(String text) {
        parseCalls.add(new Object[]{text});
        return text == null ? "" : text;
    }
}
