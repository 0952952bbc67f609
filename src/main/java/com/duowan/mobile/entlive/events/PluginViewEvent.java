/*
 * Bundles a plug-in's id, its numeric type, the view to show and its callback into one object
 * whose four public final fields are set once by the constructor. Nothing is checked, so any of
 * them may be null, and toString then prints "null" for that field.
 */
package com.duowan.mobile.entlive.events;

import android.view.View;

import com.garvato.liveapi.plugincenter.PluginViewCallback;

/**
 * Carries a plug-in view to show, with its id, type and callback.
 */
public class PluginViewEvent {
    public final String pluginId;
    public final int pluginType;
    public final View pluginView;
    public final PluginViewCallback pluginViewCallback;

    public PluginViewEvent(String pluginId, int pluginType, View pluginView, PluginViewCallback pluginViewCallback) {
        this.pluginId = pluginId;
        this.pluginType = pluginType;
        this.pluginView = pluginView;
        this.pluginViewCallback = pluginViewCallback;
    }

    @Override
    public String toString() {
        return "PluginViewEvent{pluginId=" + pluginId + ", pluginType=" + pluginType
                + ", pluginView=" + pluginView + ", pluginViewCallback=" + pluginViewCallback + "}";
    }
}
