package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TaskRedDotEvent. */
public class TaskRedDotEvent {
    private final boolean show;

    public TaskRedDotEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
