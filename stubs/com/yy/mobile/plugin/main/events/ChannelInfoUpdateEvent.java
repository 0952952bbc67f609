package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's ChannelInfoUpdateEvent. */
public class ChannelInfoUpdateEvent {
    private final ChannelInfo channelInfo;

    public ChannelInfoUpdateEvent(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markHandled() {
    }
}
