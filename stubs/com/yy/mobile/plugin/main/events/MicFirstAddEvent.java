package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicFirstAddEvent. */
public class MicFirstAddEvent {
    private final ChannelInfo channelInfo;
    private final long micUid;

    public MicFirstAddEvent(ChannelInfo channelInfo, long micUid) {
        this.channelInfo = channelInfo;
        this.micUid = micUid;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getMicUid() {
        return micUid;
    }
}
