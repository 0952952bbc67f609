package com.yy.datacenter;

/**
 * Stand-in for the host app's plug-in state: the id of the play plug-in now running, "" for none.
 */
public class PluginState {

    private final String pluginId;

    public PluginState(String pluginId) {
        this.pluginId = pluginId == null ? "" : pluginId;
    }

    public String getPluginId() {
        return pluginId;
    }
}
