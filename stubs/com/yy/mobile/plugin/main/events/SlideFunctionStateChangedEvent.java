package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SlideFunctionStateChangedEvent. */
public class SlideFunctionStateChangedEvent {
    private final boolean open;

    public SlideFunctionStateChangedEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
