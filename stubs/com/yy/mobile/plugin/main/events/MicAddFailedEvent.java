package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicAddFailedEvent. */
public class MicAddFailedEvent {
    private final ChannelInfo channelInfo;
    private final long uid;
    private final int reason;

    public MicAddFailedEvent(ChannelInfo channelInfo, long uid, int reason) {
        this.channelInfo = channelInfo;
        this.uid = uid;
        this.reason = reason;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getUid() {
        return uid;
    }

    public int getReason() {
        return reason;
    }
}
