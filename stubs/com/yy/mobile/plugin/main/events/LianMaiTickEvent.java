package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's LianMaiTickEvent. */
public class LianMaiTickEvent {
    private final long elapsedSeconds;

    public LianMaiTickEvent(long elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }
}
