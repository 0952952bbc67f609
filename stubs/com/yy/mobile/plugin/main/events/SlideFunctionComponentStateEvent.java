package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SlideFunctionComponentStateEvent. */
public class SlideFunctionComponentStateEvent {
    private final boolean shown;

    public SlideFunctionComponentStateEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
