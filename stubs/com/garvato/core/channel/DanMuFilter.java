package com.garvato.core.channel;

/**
 * Stand-in for the host app's danmu filter: what the danmu of the current channel let through,
 * cleared with {@link #reset()} when the user leaves the channel.
 */
public class DanMuFilter {
    private int passedCount;

    /** Counts a message that was let through. */
    public synchronized void onPassed(ChannelMessage message) {
        passedCount++;
    }

    /** How many messages were let through since the last reset. */
    public synchronized int getPassedCount() {
        return passedCount;
    }

    public synchronized void reset() {
        passedCount = 0;
    }
}
