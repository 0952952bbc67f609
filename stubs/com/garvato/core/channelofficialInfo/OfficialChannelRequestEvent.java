package com.garvato.core.channelofficialInfo;

/**
 * Stand-in for the host app's notice that the official channel info of a channel has arrived.
 */
public class OfficialChannelRequestEvent {
    private final long topSid;

    public OfficialChannelRequestEvent(long topSid) {
        this.topSid = topSid;
    }

    public long getTopSid() {
        return topSid;
    }
}
