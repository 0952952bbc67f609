package com.garvato.core.pluginsconfig;

/**
 * Stand-in implementation of the host app's PluginConfigCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class PluginConfigCoreStandIn implements PluginConfigCore {
    public final java.util.List<Object[]> setConfigCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    @Override
    public void setConfig(String a0, Object a1) {
        setConfigCalls.add(new Object[]{a0, a1});
    }
}
