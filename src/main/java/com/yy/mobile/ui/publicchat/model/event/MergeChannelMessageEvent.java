package com.yy.mobile.ui.publicchat.model.event;

import com.yy.mobile.ui.publicchat.MergeChannelMessage;

/**
 * Posted on the host bus when a merged message is bound as the last row of the chat list.
 */
public class MergeChannelMessageEvent {
    /**
     * Holds the reference passed in; nothing checks it for null.
     */
    private final MergeChannelMessage message;

    public MergeChannelMessageEvent(MergeChannelMessage message) {
        this.message = message;
    }

    public MergeChannelMessage getMessage() {
        return message;
    }
}
