package com.garvato.core.mic;

/**
 * Stand-in for the host app's mic-queue core.
 */
public interface MicCore {
}
