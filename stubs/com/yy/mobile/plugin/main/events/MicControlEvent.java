package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicControlEvent. */
public class MicControlEvent {
    private final ChannelInfo channelInfo;
    private final boolean controlMic;
    private final long time;
    private final long adminUid;

    public MicControlEvent(ChannelInfo channelInfo, boolean controlMic, long time, long adminUid) {
        this.channelInfo = channelInfo;
        this.controlMic = controlMic;
        this.time = time;
        this.adminUid = adminUid;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public boolean isControlMic() {
        return controlMic;
    }

    public long getTime() {
        return time;
    }

    public long getAdminUid() {
        return adminUid;
    }
}
