package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's RevenueMarqueeVisibilityEvent. */
public class RevenueMarqueeVisibilityEvent {
    private final boolean show;

    public RevenueMarqueeVisibilityEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
