package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ReplayPlayingEvent. */
public class ReplayPlayingEvent {
    private final int duration;

    public ReplayPlayingEvent(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
