package com.garvato.core;

import com.yy.mobile.EventCenter;

/**
 * Stand-in for the host app's pull-person (answer card) bus: the host's "Live" bus, which the host
 * registers with {@code EventApi} under that name when it starts. A working bus.
 */
public final class PullPersonEventBus {

    private static final EventCenter INSTANCE = new EventCenter();

    private PullPersonEventBus() {
    }

    /** Returns the host's "Live" bus. */
    public static EventCenter getInstance() {
        return INSTANCE;
    }
}
