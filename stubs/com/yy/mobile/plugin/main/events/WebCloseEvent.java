package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's WebCloseEvent. */
public class WebCloseEvent {
    private final String actId;

    public WebCloseEvent(String actId) {
        this.actId = actId;
    }

    public String getActId() {
        return actId;
    }
}
