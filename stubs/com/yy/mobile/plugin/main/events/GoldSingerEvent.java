package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's GoldSingerEvent. */
public class GoldSingerEvent {
    private final long topSid;
    private final long subSid;
    private final boolean host;

    public GoldSingerEvent(long topSid, long subSid, boolean host) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.host = host;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public boolean isHost() {
        return host;
    }
}
