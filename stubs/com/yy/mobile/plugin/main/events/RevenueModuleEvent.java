package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's RevenueModuleEvent. */
public class RevenueModuleEvent {
    private final boolean showing;

    public RevenueModuleEvent(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
