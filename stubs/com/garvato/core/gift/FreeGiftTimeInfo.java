package com.garvato.core.gift;

/**
 * Stand-in for the host app's free-gift timer: how long the user must watch in all (totalTime)
 * and how much of it is left (timeLeft), in seconds, before the timed free gifts are given.
 */
public class FreeGiftTimeInfo {
    private int totalTime;
    private int timeLeft;

    public FreeGiftTimeInfo(int totalTime, int timeLeft) {
        this.totalTime = totalTime;
        this.timeLeft = timeLeft;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTimeLeft() {
        return timeLeft;
    }
}
