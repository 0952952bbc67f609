package com.yy.mobile.plugin.manager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Stand-in for the host app's manager of downloaded plug-ins. Activating one is the host's work:
 * this records the request and answers false (not activated).
 */
public enum CustomPluginManager {
    INSTANCE;

    private final List<String> activations = new ArrayList<>();

    /** Asks the host to activate a downloaded plug-in; emits whether it was activated. */
    public Flowable<Boolean> activePlugin(String pluginId, String from, boolean showLoading) {
        synchronized (activations) {
            activations.add(pluginId);
        }
        return Flowable.just(false);
    }

    /** The plug-in ids asked to be activated, oldest first. */
    public List<String> getActivations() {
        synchronized (activations) {
            return new ArrayList<>(activations);
        }
    }
}
