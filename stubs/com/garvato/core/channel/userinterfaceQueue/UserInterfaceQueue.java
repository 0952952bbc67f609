package com.garvato.core.channel.userinterfaceQueue;

/**
 * Stand-in for the host app's UserInterfaceQueue.
 */
public class UserInterfaceQueue {

    public static Object getQueue(String a0) {
        return null;
    }
    public static final java.util.List<Object[]> resetCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public static void reset() {
        resetCalls.add(new Object[]{});
    }
}
