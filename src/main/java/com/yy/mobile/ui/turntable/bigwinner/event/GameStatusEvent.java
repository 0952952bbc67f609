package com.yy.mobile.ui.turntable.bigwinner.event;

/**
 * The big-winner game's status changed: 0 idle, 1 matching, 2 matched (counting down),
 * 3 playing, 4 finished.
 */
public class GameStatusEvent {
    private final int status;

    /**
     * The values match BigWinnerDataProvider's STATE_ constants, which store the status unchanged.
     */
    public GameStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "GameStatusEvent{status=" + status + "}";
    }
}
