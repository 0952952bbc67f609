package com.yy.mobile.ui.turntable.bigwinner.event;

/**
 * The server's answer to a watch request: whether a finished round can be watched.
 */
public class WatchRecordEvent {
    private final boolean watchable;

    /**
     * True only for a record with at least one seat's draw; the record itself is read through
     * getWatchResults.
     */
    public WatchRecordEvent(boolean watchable) {
        this.watchable = watchable;
    }

    public boolean isWatchable() {
        return watchable;
    }

    @Override
    public String toString() {
        return "WatchRecordEvent{watchable=" + watchable + "}";
    }
}
