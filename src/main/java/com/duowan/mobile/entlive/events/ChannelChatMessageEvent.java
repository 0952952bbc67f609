package com.duowan.mobile.entlive.events;

import com.garvato.core.channel.ChannelMessage;

/**
 * Hands a channel chat message to the gift danmu view.
 */
public class ChannelChatMessageEvent {
    public final ChannelMessage data;

    /**
     * Same ChannelMessage type as AppendGiftDanMuEvent; the event class tells them apart.
     */
    public ChannelChatMessageEvent(ChannelMessage data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChannelChatMessageEvent{data=" + data + "}";
    }
}
