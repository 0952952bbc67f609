package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's PluginStartEvent. */
public class PluginStartEvent {
    private final long pluginId;

    public PluginStartEvent(long pluginId) {
        this.pluginId = pluginId;
    }

    public long getPluginId() {
        return pluginId;
    }
}
