package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's ChannelTuoRenChangedEvent. */
public class ChannelTuoRenChangedEvent {
    private final ChannelInfo channelInfo;

    public ChannelTuoRenChangedEvent(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
