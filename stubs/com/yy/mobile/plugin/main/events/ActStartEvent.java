package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ActStartEvent. */
public class ActStartEvent {
    private final String url;
    private final String actName;

    public ActStartEvent(String url, String actName) {
        this.url = url;
        this.actName = actName;
    }

    public String getUrl() {
        return url;
    }

    public String getActName() {
        return actName;
    }
}
