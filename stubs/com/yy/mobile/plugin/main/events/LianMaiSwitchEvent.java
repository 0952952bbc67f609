package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's LianMaiSwitchEvent. */
public class LianMaiSwitchEvent {
    private final boolean open;

    public LianMaiSwitchEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markHandled() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void recordSwitchChange() {
    }
}
