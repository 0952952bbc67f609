package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TopWebChannelChangeEvent. */
public class TopWebChannelChangeEvent {
    private final long topCid;
    private final long subCid;

    public TopWebChannelChangeEvent(long topCid, long subCid) {
        this.topCid = topCid;
        this.subCid = subCid;
    }

    public long getTopCid() {
        return topCid;
    }

    public long getSubCid() {
        return subCid;
    }
}
