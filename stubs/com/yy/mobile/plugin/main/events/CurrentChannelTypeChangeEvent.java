package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's CurrentChannelTypeChangeEvent. */
public class CurrentChannelTypeChangeEvent {
    private final ChannelInfo channelInfo;

    public CurrentChannelTypeChangeEvent(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
