package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicMutiStateEvent. */
public class MicMutiStateEvent {
    private final ChannelInfo channelInfo;
    private final long micUid;
    private final boolean muti;

    public MicMutiStateEvent(ChannelInfo channelInfo, long micUid, boolean muti) {
        this.channelInfo = channelInfo;
        this.micUid = micUid;
        this.muti = muti;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getMicUid() {
        return micUid;
    }

    public boolean isMuti() {
        return muti;
    }
}
