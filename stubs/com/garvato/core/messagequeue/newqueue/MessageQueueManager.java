package com.garvato.core.messagequeue.newqueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's named message queues (the areas where channel messages wait their
 * turn on screen). The queues themselves are the host's; this stand-in records which queues the
 * plug-in asked to clear.
 */
public final class MessageQueueManager {

    private static final List<String> CLEARED = new CopyOnWriteArrayList<>();

    private MessageQueueManager() {
    }

    /** Asks the host to drop what waits in the queue of the given name. */
    public static void clearQueue(String name) {
        CLEARED.add(name);
    }

    /** The queue names the plug-in asked to clear, in order. */
    public static List<String> getClearedQueues() {
        return CLEARED;
    }
}
