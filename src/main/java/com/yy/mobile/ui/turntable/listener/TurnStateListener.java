package com.yy.mobile.ui.turntable.listener;

/**
 * Told when the turntable's pointer starts (true) or stops (false) turning.
 */
public interface TurnStateListener {
    /**
     * The flag is the new state, not a toggle: false means the pointer has stopped.
     */
    void onTurnStateChange(boolean turning);
}
