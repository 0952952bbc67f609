package com.garvato.core.channel.userinterfaceQueue;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's named user-interface queues: effects that must not overlap (big
 * gifts, lottery drops, noble notices ...) wait in the queue of their kind, and the host shows
 * them one at a time, handing each back to the plug-in when its turn comes.
 * <p>
 * This stand-in keeps the items in order; the turn-taking (and with it the hand-back) is the
 * host's part, so a test or the host example takes an item with {@link #poll()} and hands it on
 * as the host would.
 */
public class UserInterfaceQueue {

    private static final Map<String, UserInterfaceQueue> QUEUES = new ConcurrentHashMap<>();

    private final String name;
    private final LinkedList<UserInterfaceItem> items = new LinkedList<>();
    private boolean enabled = true;

    private UserInterfaceQueue(String name) {
        this.name = name;
    }

    /** The queue of the given name, made on first use. */
    public static UserInterfaceQueue getQueue(String name) {
        UserInterfaceQueue queue = QUEUES.get(name);
        if (queue == null) {
            synchronized (QUEUES) {
                queue = QUEUES.get(name);
                if (queue == null) {
                    queue = new UserInterfaceQueue(name);
                    QUEUES.put(name, queue);
                }
            }
        }
        return queue;
    }

    /** Empties every queue (the host does it when the live room closes). */
    public static void reset() {
        for (UserInterfaceQueue queue : QUEUES.values()) {
            queue.clear();
        }
    }

    public String getName() {
        return name;
    }

    /** Puts an item at the end of the queue. */
    public synchronized void add(UserInterfaceItem item) {
        if (item != null) {
            items.addLast(item);
        }
    }

    /** Puts an item at the head of the queue, to be shown next. */
    public synchronized void addFirst(UserInterfaceItem item) {
        if (item != null) {
            items.addFirst(item);
        }
    }

    /** Takes the next item, or null when the queue is empty. */
    public synchronized UserInterfaceItem poll() {
        return items.pollFirst();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }

    /** Whether the host shows this queue's items; a disabled queue keeps them waiting. */
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }
}
