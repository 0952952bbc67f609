package com.garvato.core.basechannel.event;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's event that an admin kicked a user off the mic queue. */
public class MicKickLeaveEvent {

    private final ChannelInfo channelInfo;
    private final long uid;

    public MicKickLeaveEvent(ChannelInfo channelInfo, long uid) {
        this.channelInfo = channelInfo;
        this.uid = uid;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getUid() {
        return uid;
    }
}
