package com.garvato.core.comfessionwall;

/**
 * Stand-in for the host app's confession wall core: the host service that receives the wall's
 * broadcasts from the server and posts them to the plug-in as {@link ConfessionWallBean}.
 */
public interface ConfessionWallCore {

    /** Turns the wall's broadcasts on or off for the room now shown. */
    void setEnabled(boolean enabled);

    /** Whether the core has been set up (set enabled at least once). */
    boolean isInitialized();

    /** Asks the host to report the wall's current state again; the caller names itself. */
    void reportInit(String from);
}
