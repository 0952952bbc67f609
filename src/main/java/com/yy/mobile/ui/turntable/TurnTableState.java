package com.yy.mobile.ui.turntable;

/**
 * Process-wide state of the turntable.
 */
public final class TurnTableState {

    /** True while a {@link TurnTableAttachedActivity} (the standalone turntable) is alive. */
    public static volatile boolean activityAlive;

    /**
     * No instances; the state is static only.
     */
    private TurnTableState() {
    }
}
