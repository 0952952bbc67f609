package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host SDK's ChannelHistoryMsgEvent: the recent public chat of a channel, the
 * answer to a history request; posted on the host bus.
 */
public class ChannelHistoryMsgEvent {
    /** The messages, oldest first. */
    public final List<HistoryMsg> messages;

    public ChannelHistoryMsgEvent(List<HistoryMsg> messages) {
        this.messages = messages == null ? new ArrayList<HistoryMsg>() : messages;
    }

    /** One past chat message. */
    public static class HistoryMsg {
        public long uid;
        public long sid;
        public String nickname;
        public String text;

        public HistoryMsg() {
        }

        public HistoryMsg(long uid, long sid, String nickname, String text) {
            this.uid = uid;
            this.sid = sid;
            this.nickname = nickname;
            this.text = text;
        }
    }
}
