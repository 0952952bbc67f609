package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's WebResponseEvent. */
public class WebResponseEvent {
    private final String actName;
    private final String data;

    public WebResponseEvent(String actName, String data) {
        this.actName = actName;
        this.data = data;
    }

    public String getActName() {
        return actName;
    }

    public String getData() {
        return data;
    }
}
