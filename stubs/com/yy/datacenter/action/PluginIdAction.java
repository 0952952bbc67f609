package com.yy.datacenter.action;

import com.yy.mobile.model.DataAction;

/**
 * Stand-in for the host app's action telling which play plug-in now runs ("" for none).
 */
public class PluginIdAction implements DataAction {

    private final String pluginId;

    public PluginIdAction(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginId() {
        return pluginId;
    }
}
