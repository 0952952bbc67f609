package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's CheckLianMaiAuthEvent. */
public class CheckLianMaiAuthEvent {
    private final long uid;
    private final long result;

    public CheckLianMaiAuthEvent(long uid, long result) {
        this.uid = uid;
        this.result = result;
    }

    public long getUid() {
        return uid;
    }

    public long getResult() {
        return result;
    }
}
