package com.garvato.core.media;

/**
 * Stand-in for the host app's free-mic media core.
 */
public interface MediaMicFreeCore {
}
