package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ChannelIdByUidEvent. */
public class ChannelIdByUidEvent {
    private final int result;
    private final long topSid;
    private final long subSid;

    public ChannelIdByUidEvent(int result, long topSid, long subSid) {
        this.result = result;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    public int getResult() {
        return result;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }
}
