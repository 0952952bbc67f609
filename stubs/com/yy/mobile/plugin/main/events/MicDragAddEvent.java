package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicDragAddEvent. */
public class MicDragAddEvent {
    private final ChannelInfo channelInfo;
    private final long micUid;
    private final long adminUid;

    public MicDragAddEvent(ChannelInfo channelInfo, long micUid, long adminUid) {
        this.channelInfo = channelInfo;
        this.micUid = micUid;
        this.adminUid = adminUid;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getMicUid() {
        return micUid;
    }

    public long getAdminUid() {
        return adminUid;
    }
}
