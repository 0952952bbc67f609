package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SlideFunctionsStateEvent. */
public class SlideFunctionsStateEvent {
    private final boolean open;

    public SlideFunctionsStateEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
