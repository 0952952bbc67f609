package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TaskRewardEvent. */
public class TaskRewardEvent {
    private final int count;
    private final int size;

    public TaskRewardEvent(int count, int size) {
        this.count = count;
        this.size = size;
    }

    public int getCount() {
        return count;
    }

    public int getSize() {
        return size;
    }
}
