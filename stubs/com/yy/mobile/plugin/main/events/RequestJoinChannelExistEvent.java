package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's RequestJoinChannelExistEvent. */
public class RequestJoinChannelExistEvent {
    private final long sid;
    private final long subSid;
    private final ChannelInfo oldChannelInfo;
    private final ChannelInfo newChannelInfo;

    public RequestJoinChannelExistEvent(
            long sid,
            long subSid,
            ChannelInfo oldChannelInfo,
            ChannelInfo newChannelInfo) {
        this.sid = sid;
        this.subSid = subSid;
        this.oldChannelInfo = oldChannelInfo;
        this.newChannelInfo = newChannelInfo;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public ChannelInfo getOldChannelInfo() {
        return oldChannelInfo;
    }

    public ChannelInfo getNewChannelInfo() {
        return newChannelInfo;
    }
}
