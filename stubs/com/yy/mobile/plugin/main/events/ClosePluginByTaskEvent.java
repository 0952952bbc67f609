package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ClosePluginByTaskEvent. */
public class ClosePluginByTaskEvent {
    private final long pluginId;

    public ClosePluginByTaskEvent(long pluginId) {
        this.pluginId = pluginId;
    }

    public long getPluginId() {
        return pluginId;
    }
}
