package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TaskToastEvent. */
public class TaskToastEvent {
    private final int type;

    public TaskToastEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
