package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's PromoteSaleEvent. */
public class PromoteSaleEvent {
    private final boolean open;

    public PromoteSaleEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
