package com.yy.datacenter;

import com.yy.datacenter.action.PluginIdAction;
import com.yy.mobile.model.DataAction;
import com.yy.mobile.model.DataSubject;

/**
 * Stand-in for the host app's plug-in data centre: the state of the running play plug-in, changed
 * by {@link PluginIdAction}s that the host's plug-in centre dispatches.
 */
public final class PluginDataCenter {

    /** The running play plug-in; starts with none. */
    public static final DataSubject<PluginState> pluginStateSubject = new DataSubject<>(new PluginState(""),
            new DataSubject.Reducer<PluginState>() {
                @Override
                public PluginState reduce(PluginState state, DataAction action) {
                    if (action instanceof PluginIdAction) {
                        return new PluginState(((PluginIdAction) action).getPluginId());
                    }
                    return state;
                }
            });

    private PluginDataCenter() {
    }
}
