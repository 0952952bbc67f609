package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicFirstStopTenClockEvent. */
public class MicFirstStopTenClockEvent {
    private final ChannelInfo channelInfo;
    private final int interval;

    public MicFirstStopTenClockEvent(ChannelInfo channelInfo, int interval) {
        this.channelInfo = channelInfo;
        this.interval = interval;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public int getInterval() {
        return interval;
    }
}
