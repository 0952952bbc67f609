package com.yy.mobile.ui.publicchat.model.event;

import com.garvato.core.channel.ChannelMessage;

/**
 * A message the chat models put into the public chat (enter notice, welcome, history, replay).
 * Posted on the host bus; the chat list adds the message.
 */
public class PublicChatMessageEvent {
    /**
     * Holds the reference passed in unchanged; nothing checks it for null.
     */
    private final ChannelMessage message;

    public PublicChatMessageEvent(ChannelMessage message) {
        this.message = message;
    }

    public ChannelMessage getMessage() {
        return message;
    }
}
