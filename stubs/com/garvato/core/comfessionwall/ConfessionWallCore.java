package com.garvato.core.comfessionwall;

/**
 * Stand-in for the host app's confession wall core.
 */
public interface ConfessionWallCore {
}
