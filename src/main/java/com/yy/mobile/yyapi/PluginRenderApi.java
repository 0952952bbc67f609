package com.yy.mobile.yyapi;

import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.ui.plugins.BasePluginViewController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plug-in's render API of the play plug-ins (registered with the host under
 * {@link IPluginRenderApi} at start): the room's plug-in views hand themselves over with
 * {@link #renderPlugin}, and a play plug-in finds the view it draws in by its id and reports its
 * play state, which the room reads with {@link #getState(String)}.
 */
public class PluginRenderApi extends IPluginRenderApi {

    /**
     * Keyed by plug-in id. ConcurrentHashMap refuses null keys and values, so every method checks
     * the id for null first.
     */
    private final Map<String, BasePluginViewController> views = new ConcurrentHashMap<>();
    private final Map<String, Boolean> portrait = new ConcurrentHashMap<>();
    private final Map<String, State> states = new ConcurrentHashMap<>();

    /**
     * Hands the view of a play plug-in over for rendering; a later view of the same plug-in
     * replaces the earlier one.
     */
    public void renderPlugin(boolean isPortrait, BasePluginViewController controller) {
        // A controller with no id has nothing to key it by, so it is ignored rather than stored.
        if (controller == null || controller.getPluginId() == null) {
            return;
        }
        views.put(controller.getPluginId(), controller);
        portrait.put(controller.getPluginId(), isPortrait);
    }

    /** The view handed over for the plug-in, or null. */
    public BasePluginViewController getRenderView(String pluginId) {
        return pluginId == null ? null : views.get(pluginId);
    }

    /** Whether the plug-in's view was handed over in portrait. */
    public boolean isPortrait(String pluginId) {
        // A plug-in whose view was never handed over, or was removed, reads as not portrait.
        Boolean value = pluginId == null ? null : portrait.get(pluginId);
        return value != null && value;
    }

    /** Drops the view of the plug-in (when the room closes it). */
    public void removeRenderView(String pluginId) {
        if (pluginId != null) {
            views.remove(pluginId);
            portrait.remove(pluginId);
        }
    }

    /** The play plug-in reports its state; null when it stops playing. */
    public void setState(String pluginId, State state) {
        if (pluginId == null) {
            return;
        }
        // A null state cannot be stored as a value here, so it removes the entry, and getState
        // then returns null for the plug-in.
        if (state == null) {
            states.remove(pluginId);
        } else {
            states.put(pluginId, state);
        }
    }

    @Override
    public State getState(String pluginId) {
        return pluginId == null ? null : states.get(pluginId);
    }
}
