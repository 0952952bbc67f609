package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's JoinChannelProgressEvent. */
public class JoinChannelProgressEvent {
    private final long current;
    private final long total;

    public JoinChannelProgressEvent(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }
}
