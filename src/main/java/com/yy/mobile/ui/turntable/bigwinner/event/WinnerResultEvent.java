package com.yy.mobile.ui.turntable.bigwinner.event;

/**
 * The result of the round the user plays has come (or failed to come).
 */
public class WinnerResultEvent {
    private final boolean success;

    /**
     * False when the round's result was null; the result itself is read through getResults.
     */
    public WinnerResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "WinnerResultEvent{success=" + success + "}";
    }
}
