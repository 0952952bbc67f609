package com.duowan.mobile.entlive.events;

/**
 * Tells that the swivel chair game ended and whether the user won.
 */
public class GameEndEvent {
    public final boolean isWin;

    /**
     * isWin false means the game ended without a win for the user.
     */
    public GameEndEvent(boolean isWin) {
        this.isWin = isWin;
    }

    @Override
    public String toString() {
        return "GameEndEvent{isWin=" + isWin + "}";
    }
}
