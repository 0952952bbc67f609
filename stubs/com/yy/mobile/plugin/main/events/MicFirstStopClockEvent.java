package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicFirstStopClockEvent. */
public class MicFirstStopClockEvent {
    private final ChannelInfo channelInfo;
    private final long interval;

    public MicFirstStopClockEvent(ChannelInfo channelInfo, long interval) {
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
