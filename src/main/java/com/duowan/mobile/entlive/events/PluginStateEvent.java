/*
 * Notice of the running plug-in's id, fixed in the constructor and read straight from its public
 * final field.
 */
package com.duowan.mobile.entlive.events;

/**
 * Tells which plug-in is now running.
 */
public class PluginStateEvent {
    public final String pluginId;

    public PluginStateEvent(String pluginId) {
        this.pluginId = pluginId;
    }

    @Override
    public String toString() {
        return "PluginStateEvent{pluginId=" + pluginId + "}";
    }
}
