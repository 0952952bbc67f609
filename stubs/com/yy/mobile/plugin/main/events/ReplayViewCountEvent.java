package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ReplayViewCountEvent. */
public class ReplayViewCountEvent {
    private final int viewCount;

    public ReplayViewCountEvent(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getViewCount() {
        return viewCount;
    }
}
