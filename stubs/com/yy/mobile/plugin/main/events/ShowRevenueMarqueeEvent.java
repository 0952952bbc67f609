package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowRevenueMarqueeEvent. */
public class ShowRevenueMarqueeEvent {
    private final boolean show;

    public ShowRevenueMarqueeEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
