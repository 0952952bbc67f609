package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ReplaySeekEvent. */
public class ReplaySeekEvent {
    private final int progress;

    public ReplaySeekEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
