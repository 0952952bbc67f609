package com.yy.y2aplayerandroid;

/**
 * Stand-in for the Y2A animation player's logger set-up. The player itself is the host's; here it
 * has no logger to set up.
 */
public final class Y2ALoggersImpl {

    private Y2ALoggersImpl() {
    }

    public static void init() {
    }
}
