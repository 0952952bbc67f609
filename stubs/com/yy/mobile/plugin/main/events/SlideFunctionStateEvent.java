package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SlideFunctionStateEvent. */
public class SlideFunctionStateEvent {
    private final boolean expanded;

    public SlideFunctionStateEvent(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
