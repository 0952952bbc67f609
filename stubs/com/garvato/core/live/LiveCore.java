package com.garvato.core.live;

/**
 * Stand-in for the host app's LiveCore.
 */
public class LiveCore {

    /** Stand-in for LiveCore.JoinChannelIntent. */
    public static class JoinChannelIntent {
    }

    /** Stand-in for LiveCore.ReplayApi. */
    public static class ReplayApi {
    }
}
