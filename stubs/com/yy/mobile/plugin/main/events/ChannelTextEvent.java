package com.yy.mobile.plugin.main.events;

import com.garvato.core.basechannel.ChannelText;

/** Stand-in for the host app's ChannelTextEvent. */
public class ChannelTextEvent {
    private final ChannelText channelText;

    public ChannelTextEvent(ChannelText channelText) {
        this.channelText = channelText;
    }

    public ChannelText getChannelText() {
        return channelText;
    }
}
