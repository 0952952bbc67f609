package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ReplayDeletedEvent. */
public class ReplayDeletedEvent {
    private final String replayId;

    public ReplayDeletedEvent(String replayId) {
        this.replayId = replayId;
    }

    public String getReplayId() {
        return replayId;
    }
}
