package com.duowan.mobile.entlive.events;

/**
 * Posted when the viewer clears the screen (or brings the cleared views back) by swiping.
 */
public class ClearScreenEvent {
    private final boolean clearScreen;

    /**
     * One class covers both directions; the boolean, read through isClearScreen, tells clearing
     * from restoring.
     */
    public ClearScreenEvent(boolean clearScreen) {
        this.clearScreen = clearScreen;
    }

    /**
     * @return true while the screen is cleared, false when the views come back
     */
    public boolean isClearScreen() {
        return clearScreen;
    }

    @Override
    public String toString() {
        return "ClearScreenEvent{clearScreen=" + clearScreen + "}";
    }
}
