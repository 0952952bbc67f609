package com.garvato.liveapi.plugincenter.event;

import com.garvato.liveapi.plugincenter.PluginLoader;

/**
 * Stand-in for the host app's notice that a plug-in start met another plug-in: the one running
 * and the one asked for.
 */
public class PluginChangedEvent {
    private final PluginLoader currentPlugin;
    private final PluginLoader newPlugin;

    public PluginChangedEvent(PluginLoader currentPlugin, PluginLoader newPlugin) {
        this.currentPlugin = currentPlugin;
        this.newPlugin = newPlugin;
    }

    public PluginLoader getCurrentPlugin() {
        return currentPlugin;
    }

    public PluginLoader getNewPlugin() {
        return newPlugin;
    }
}
