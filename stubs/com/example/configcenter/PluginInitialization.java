package com.example.configcenter;

import java.util.Map;

/**
 * Stand-in for the host app's config-centre initialiser: a plug-in's generated
 * {@code <Data>$$Initializer} puts its configs, keyed by their data class, into the map that
 * {@link Publess#register(PluginInitialization)} hands it.
 */
public interface PluginInitialization {

    /** Puts this initialiser's configs into {@code configs}, keyed by data class. */
    void loadInto(Map<Class<?>, BaseConfig<?>> configs);
}
