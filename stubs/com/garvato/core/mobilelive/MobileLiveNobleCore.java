package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's service of the mobile-live pages that a plug-in provides through
 * its Darts factory (the plug-in's views, dialogs and noble look-ups that the host's pages use).
 * Of its members the plug-in's code declares only the one below as an override.
 */
public interface MobileLiveNobleCore {

    /** Asks for the noble info of {@code uid} again. */
    void refreshNobleInfo(long uid);
}
