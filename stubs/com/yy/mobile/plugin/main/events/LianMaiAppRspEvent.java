package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's LianMaiAppRspEvent. */
public class LianMaiAppRspEvent {
    private final boolean success;

    public LianMaiAppRspEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markHandled() {
    }
}
