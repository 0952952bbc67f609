package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's MarqueeVisibleEvent. */
public class MarqueeVisibleEvent {
    private final boolean visible;

    public MarqueeVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
