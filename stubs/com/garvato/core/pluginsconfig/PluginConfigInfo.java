package com.garvato.core.pluginsconfig;

/**
 * Stand-in for the host app's plug-in config entry of a channel: the plug-in (template) that
 * shows the channel.
 */
public class PluginConfigInfo {
    public final String plugin;

    public PluginConfigInfo(String plugin) {
        this.plugin = plugin;
    }
}
