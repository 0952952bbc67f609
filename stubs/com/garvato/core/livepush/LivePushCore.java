package com.garvato.core.livepush;

/**
 * Stand-in for the host app's live-push service (whether the user gets a push when anchors go live).
 */
public interface LivePushCore {

    /** Asks the server for the user's push state; the answer comes back as a host event. */
    void queryPushState(long uid, int type, int source);
}
