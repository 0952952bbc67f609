package com.garvato.core.noble.event;

import com.garvato.core.noble.NobleBuyBroadcast.NobleBuyBroadcastInfo;

/**
 * Stand-in for the host app's noble purchase broadcast event, carrying the broadcast info.
 */
public class NobleUpGradeBCEvent {
    private final NobleBuyBroadcastInfo oldBean;

    public NobleUpGradeBCEvent(NobleBuyBroadcastInfo oldBean) {
        this.oldBean = oldBean;
    }

    /** The purchase broadcast (extend map with uid, nick, noble type, notice type). */
    public NobleBuyBroadcastInfo getOldBean() {
        return oldBean;
    }
}
