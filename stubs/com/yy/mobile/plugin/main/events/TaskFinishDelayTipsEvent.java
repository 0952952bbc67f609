package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TaskFinishDelayTipsEvent. */
public class TaskFinishDelayTipsEvent {
    private final String key;

    public TaskFinishDelayTipsEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
