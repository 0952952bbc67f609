package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's GiftShadeEvent. */
public class GiftShadeEvent {
    private final boolean show;

    public GiftShadeEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
