package com.garvato.core.channel.heart;

/**
 * Stand-in for the host app's heart (点心) protocol messages.
 */
public final class ChannelHeartProtocol {

    private ChannelHeartProtocol() {
    }

    /** The answer to a heart info query. */
    public static class InfoRes {

        /** An anchor's heart numbers and the asking fan's own hearts. */
        public static class InfoM {
            /** The anchor's uid, 0 when no anchor is on the microphone. */
            public long idolUid;
            public String idolNick;
            /** The anchor's head image URL. */
            public String idolHead;
            /** Hearts the anchor has received. */
            public int idolHeartNum;
            /** The anchor's number of fans. */
            public int idolFansNum;
            /** Hearts the fan has left to send. */
            public int fansHeartNum;
            /** Hearts the fan has sent already. */
            public int fansHeartConsumeNum;
            /** A hint text for the popup. */
            public String tip;
        }
    }
}
