package com.duowan.mobile.entlive.events;

import com.garvato.core.channel.ChannelMessage;

/**
 * Tells the chat that a channel message was appended.
 */
public class AppendChannelMessageEvent {
    public final ChannelMessage message;

    /**
     * The message is kept as given; a null message is accepted and printed as "null".
     */
    public AppendChannelMessageEvent(ChannelMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AppendChannelMessageEvent{message=" + message + "}";
    }
}
