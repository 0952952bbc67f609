package com.garvato.core;

/**
 * Stand-in for the host app's marker of a core API: an interface that a core implementation
 * offers through {@link CoreManager#getCore(Class)}.
 */
public interface CoreModule {
}
