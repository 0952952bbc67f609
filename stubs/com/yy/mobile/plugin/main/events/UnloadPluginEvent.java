package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's UnloadPluginEvent. */
public class UnloadPluginEvent {
    private final String pluginId;

    public UnloadPluginEvent(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginId() {
        return pluginId;
    }
}
