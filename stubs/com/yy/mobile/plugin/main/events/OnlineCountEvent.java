package com.yy.mobile.plugin.main.events;

import java.util.TreeMap;

/** Stand-in for the host app's OnlineCountEvent. */
public class OnlineCountEvent {
    private final long topSid;
    private final TreeMap onlineCount;

    public OnlineCountEvent(long topSid, TreeMap onlineCount) {
        this.topSid = topSid;
        this.onlineCount = onlineCount;
    }

    public long getTopSid() {
        return topSid;
    }

    public TreeMap getOnlineCount() {
        return onlineCount;
    }
}
