package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ClosePluginByIdEvent. */
public class ClosePluginByIdEvent {
    private final String androidId;

    public ClosePluginByIdEvent(String androidId) {
        this.androidId = androidId;
    }

    public String getAndroidId() {
        return androidId;
    }
}
