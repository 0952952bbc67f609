package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TaskDialogEvent. */
public class TaskDialogEvent {
    private final int type;

    public TaskDialogEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
