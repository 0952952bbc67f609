package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's GiftIconVisibleChangedEvent. */
public class GiftIconVisibleChangedEvent {
    private final boolean visible;

    public GiftIconVisibleChangedEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
