package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicDisableEvent. */
public class MicDisableEvent {
    private final ChannelInfo channelInfo;
    private final boolean disableMic;
    private final long adminUid;

    public MicDisableEvent(ChannelInfo channelInfo, boolean disableMic, long adminUid) {
        this.channelInfo = channelInfo;
        this.disableMic = disableMic;
        this.adminUid = adminUid;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public boolean isDisableMic() {
        return disableMic;
    }

    public long getAdminUid() {
        return adminUid;
    }
}
