package com.garvato.core.playtogether.anchor.timeelapse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's collector of time-elapse messages (how long steps of starting a live
 * took), printed in verbose logs. It keeps the messages that are added, in order.
 */
public enum TimeElapseMessageManager {
    INSTANCE;

    private final List<String> messages = new ArrayList<>();

    /** Adds one message. */
    public synchronized void add(String message) {
        messages.add(message);
    }

    /** Drops all messages. */
    public synchronized void clear() {
        messages.clear();
    }

    @Override
    public synchronized String toString() {
        return "TimeElapseMessageManager" + messages;
    }
}
