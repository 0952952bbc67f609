package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicCloseEvent. */
public class MicCloseEvent {
    private final ChannelInfo channelInfo;

    public MicCloseEvent(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
