package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's GiftIconVisibilityEvent. */
public class GiftIconVisibilityEvent {
    private final boolean visible;

    public GiftIconVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
