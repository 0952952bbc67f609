package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's MarqueeToggleEvent. */
public class MarqueeToggleEvent {
    private final boolean show;

    public MarqueeToggleEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
