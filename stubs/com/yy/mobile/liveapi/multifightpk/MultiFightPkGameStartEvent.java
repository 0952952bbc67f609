package com.yy.mobile.liveapi.multifightpk;

/**
 * Stand-in for the host app's notice that a multi-person PK game started or ended.
 */
public class MultiFightPkGameStartEvent {
    private final boolean started;

    public MultiFightPkGameStartEvent(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }
}
