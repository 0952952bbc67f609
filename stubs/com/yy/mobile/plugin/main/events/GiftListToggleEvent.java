package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's GiftListToggleEvent. */
public class GiftListToggleEvent {
    private final boolean open;

    public GiftListToggleEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
