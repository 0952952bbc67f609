package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's GiftGuidVisibilityEvent. */
public class GiftGuidVisibilityEvent {
    private final boolean visible;

    public GiftGuidVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
