package com.duowan.mobile.entlive.events;

import com.garvato.core.channel.ChannelMessage;

/**
 * Hands a channel message to the gift danmu view to show.
 */
public class AddMessageEvent {
    public final ChannelMessage message;

    /**
     * Keeps the poster's message object itself; later changes to it reach the view too.
     */
    public AddMessageEvent(ChannelMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AddMessageEvent{message=" + message + "}";
    }
}
