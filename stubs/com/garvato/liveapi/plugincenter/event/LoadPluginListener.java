package com.garvato.liveapi.plugincenter.event;

import com.garvato.liveapi.plugincenter.PluginLoader;

/**
 * Stand-in for the host app's listener of a play plug-in's load: told once, with the result, when
 * loading a plug-in ends.
 */
public interface LoadPluginListener {

    /** How loading a play plug-in ended. */
    enum Result {
        SUCCEED,
        FAIL,
        CLOSED,
        TIME_OUT,
        HAD_STARTED,
        OTHER_PLUGIN_HAD_START,
        NOT_IN_CONFIG,
        NOT_IN_PLUGIN_CENTER,
        GET_PLUGIN_INFO_FAILED,
        PLUGIN_LOADER_NOT_INIT,
        SMALL_CONFIG_UPDATE_FAIL,
        SMALL_SETUP_FAILED,
        UNKNOWN_FAILED
    }

    /** Loading {@code plugin} ended with {@code result}. */
    void onLoadFinish(PluginLoader plugin, Result result);
}
