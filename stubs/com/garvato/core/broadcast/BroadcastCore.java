package com.garvato.core.broadcast;

/**
 * Stand-in for the host app's channel broadcast core.
 */
public interface BroadcastCore {
}
