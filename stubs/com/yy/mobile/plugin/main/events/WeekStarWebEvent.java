package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's WeekStarWebEvent. */
public class WeekStarWebEvent {
    private final String action;

    public WeekStarWebEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
