package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ExpandBusinessEvent. */
public class ExpandBusinessEvent {
    private final boolean visible;

    public ExpandBusinessEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
