package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's UnSubscribeResultEvent. */
public class UnSubscribeResultEvent {
    private final long anchorUid;
    private final boolean success;

    public UnSubscribeResultEvent(long anchorUid, boolean success) {
        this.anchorUid = anchorUid;
        this.success = success;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public boolean isSuccess() {
        return success;
    }
}
