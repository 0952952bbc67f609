package com.yy.android.sniper.api.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sniper library's registry of named plug-in buses. A plug-in registers its own
 * bus under its name when it starts; the generated binders look it up by that name and skip their
 * plug-in subscriptions when it is absent.
 */
public final class EventApi {

    private static final Map<String, Object> PLUGIN_BUSES = new ConcurrentHashMap<>();

    private EventApi() {
    }

    /**
     * Returns the bus registered under the name, or null.
     *
     * @param name bus name, e.g. "plugin_pluginunionlive"
     */
    public static Object getPluginBus(String name) {
        return name == null ? null : PLUGIN_BUSES.get(name);
    }

    /**
     * Registers a bus under a name (replacing an earlier one); a null bus removes the name.
     *
     * @param name bus name
     * @param bus  the bus, normally a {@code com.yy.mobile.EventCenter}
     */
    public static void registerPluginBus(String name, Object bus) {
        if (bus == null) {
            PLUGIN_BUSES.remove(name);
        } else {
            PLUGIN_BUSES.put(name, bus);
        }
    }
}
