package com.yy.android.small;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's plug-in framework: plug-ins register the launch actions they
 * answer, and {@link #startAction(Intent, Object)} hands an intent to the plug-in that registered
 * its action. An action no loaded plug-in answers is kept in {@link #getUnhandledActions()}, as the
 * host would pass it to a plug-in it has not loaded here.
 */
public final class Small {

    /** A plug-in's handler of one launch action. */
    public interface ActionHandler {
        /** @param container the view the action may show something in, or null */
        void onAction(Intent intent, Context context, ViewGroup container);
    }

    private static final Map<String, ActionHandler> ACTIONS = new ConcurrentHashMap<>();
    private static final List<Intent> UNHANDLED = new ArrayList<>();

    private Small() {
    }

    /** Registers the handler of a launch action, replacing an earlier one. */
    public static void registerAction(String action, ActionHandler handler) {
        ACTIONS.put(action, handler);
    }

    public static void startAction(Intent intent, Object context) {
        dispatch(intent, context instanceof Context ? (Context) context : null, null);
    }

    public static void startAction(Intent intent, android.app.Activity activity, ViewGroup container) {
        dispatch(intent, activity, container);
    }

    /** The intents whose action no registered plug-in answers, oldest first. */
    public static synchronized List<Intent> getUnhandledActions() {
        return new ArrayList<>(UNHANDLED);
    }

    private static void dispatch(Intent intent, Context context, ViewGroup container) {
        ActionHandler handler = intent.getAction() == null ? null : ACTIONS.get(intent.getAction());
        if (handler == null) {
            synchronized (Small.class) {
                UNHANDLED.add(intent);
            }
            return;
        }
        handler.onAction(intent, context, container);
    }

    /** Asks the host to update plug-ins; this stand-in has no plug-in files to update. */
    public static void addUpdatePluginsRequest(List<Integer> pluginIds, Object listener) {
    }

    /** How setting up a plug-in ended. */
    public enum SetupResult {
        PluginSetupSuccess,
        PluginSetupFail,
        PluginNotExist
    }

    /** Told once when a plug-in set-up request ends. */
    public interface OnSetupListener {
        void onSetup(SetupResult result);
    }

    private static final List<String> RUNNABLE_PLUGINS = new ArrayList<>();
    private static final Map<String, OnSetupListener> SETUP_REQUESTS = new ConcurrentHashMap<>();

    /** Stores that the host's plug-in config lets the plug-in with this id run. */
    public static synchronized void setPluginShouldRun(String pluginId, boolean shouldRun) {
        RUNNABLE_PLUGINS.remove(pluginId);
        if (shouldRun) {
            RUNNABLE_PLUGINS.add(pluginId);
        }
    }

    /** Whether the host's plug-in config lets the plug-in with this id run. */
    public static synchronized boolean isPluginShouldRun(String pluginId) {
        return pluginId != null && RUNNABLE_PLUGINS.contains(pluginId);
    }

    /**
     * Asks the host to set up (download, load) a plug-in; the host answers through
     * {@link #finishSetUp(String, SetupResult)}.
     */
    public static void addSetUpPluginRequest(String pluginId, OnSetupListener listener) {
        if (pluginId != null && listener != null) {
            SETUP_REQUESTS.put(pluginId, listener);
        }
    }

    /** The ids of the plug-ins whose set-up was asked for and not answered yet. */
    public static List<String> getPendingSetUpRequests() {
        return new ArrayList<>(SETUP_REQUESTS.keySet());
    }

    /** The host's answer to a set-up request: the listener is told once. */
    public static void finishSetUp(String pluginId, SetupResult result) {
        OnSetupListener listener = pluginId == null ? null : SETUP_REQUESTS.remove(pluginId);
        if (listener != null) {
            listener.onSetup(result);
        }
    }
}
