package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicTurnEvent. */
public class MicTurnEvent {
    private final ChannelInfo channelInfo;
    private final long micUid;
    private final long time;

    public MicTurnEvent(ChannelInfo channelInfo, long micUid, long time) {
        this.channelInfo = channelInfo;
        this.micUid = micUid;
        this.time = time;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getMicUid() {
        return micUid;
    }

    public long getTime() {
        return time;
    }
}
