package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TimestampEvent. */
public class TimestampEvent {
    private final String timestamp;

    public TimestampEvent(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
