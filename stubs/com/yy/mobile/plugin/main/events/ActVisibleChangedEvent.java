package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ActVisibleChangedEvent. */
public class ActVisibleChangedEvent {
    private final boolean visible;

    public ActVisibleChangedEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
