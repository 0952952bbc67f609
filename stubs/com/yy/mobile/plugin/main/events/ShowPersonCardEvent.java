package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowPersonCardEvent. */
public class ShowPersonCardEvent {
    private final long uid;

    public ShowPersonCardEvent(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
