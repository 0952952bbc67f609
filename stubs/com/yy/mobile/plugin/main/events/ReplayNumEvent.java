package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ReplayNumEvent. */
public class ReplayNumEvent {
    private final long uid;
    private final int count;

    public ReplayNumEvent(long uid, int count) {
        this.uid = uid;
        this.count = count;
    }

    public long getUid() {
        return uid;
    }

    public int getCount() {
        return count;
    }
}
