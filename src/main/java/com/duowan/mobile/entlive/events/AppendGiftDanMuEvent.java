package com.duowan.mobile.entlive.events;

import com.garvato.core.channel.ChannelMessage;

/**
 * Hands a gift message to the gift danmu view to append.
 */
public class AppendGiftDanMuEvent {
    public final ChannelMessage data;

    /**
     * Stores the poster's message object itself; nothing is copied or checked.
     */
    public AppendGiftDanMuEvent(ChannelMessage data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AppendGiftDanMuEvent{data=" + data + "}";
    }
}
