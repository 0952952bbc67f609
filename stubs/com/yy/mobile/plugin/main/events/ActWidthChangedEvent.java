package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ActWidthChangedEvent. */
public class ActWidthChangedEvent {
    private final int width;

    public ActWidthChangedEvent(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
