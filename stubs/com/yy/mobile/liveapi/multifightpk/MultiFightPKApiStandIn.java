package com.yy.mobile.liveapi.multifightpk;

/**
 * Stand-in implementation of the host app's MultiFightPKApi: keeps the PK state the host sets.
 */
public class MultiFightPKApiStandIn implements MultiFightPKApi {

    private volatile boolean started;

    @Override
    public boolean isStarted() {
        return started;
    }

    /** Sets whether a multi-person PK runs (the host does it on the server's PK notices). */
    public void setStarted(boolean started) {
        this.started = started;
    }
}
