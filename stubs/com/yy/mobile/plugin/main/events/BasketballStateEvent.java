package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's BasketballStateEvent. */
public class BasketballStateEvent {
    private final boolean started;

    public BasketballStateEvent(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }
}
