package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's WindowFocusEvent. */
public class WindowFocusEvent {
    private final boolean focus;

    public WindowFocusEvent(boolean focus) {
        this.focus = focus;
    }

    public boolean hasFocus() {
        return focus;
    }
}
