package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicFirstUpdateClockEvent. */
public class MicFirstUpdateClockEvent {
    private final ChannelInfo channelInfo;
    private final long interval;

    public MicFirstUpdateClockEvent(ChannelInfo channelInfo, long interval) {
        this.channelInfo = channelInfo;
        this.interval = interval;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getInterval() {
        return interval;
    }
}
