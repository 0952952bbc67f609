package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's MoreIconToggleEvent. */
public class MoreIconToggleEvent {
    private final boolean visible;

    public MoreIconToggleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
