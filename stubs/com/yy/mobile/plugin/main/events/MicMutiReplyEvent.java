package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicMutiReplyEvent. */
public class MicMutiReplyEvent {
    private final ChannelInfo channelInfo;
    private final long micUid;
    private final boolean accept;

    public MicMutiReplyEvent(ChannelInfo channelInfo, long micUid, boolean accept) {
        this.channelInfo = channelInfo;
        this.micUid = micUid;
        this.accept = accept;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getMicUid() {
        return micUid;
    }

    public boolean isAccept() {
        return accept;
    }
}
