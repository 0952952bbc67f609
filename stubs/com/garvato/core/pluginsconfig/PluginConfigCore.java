package com.garvato.core.pluginsconfig;

/**
 * Stand-in for the host app's PluginConfigCore.
 */
public interface PluginConfigCore {

    void setConfig(String a0, Object a1);
}
