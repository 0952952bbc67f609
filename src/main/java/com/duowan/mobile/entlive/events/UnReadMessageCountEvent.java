/*
 * Event holding an unread count in a private final field, read only through getUnReadCount, so
 * listeners can read the count but not reassign it.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the number of unread private messages.
 */
public class UnReadMessageCountEvent {
    private final int unReadCount;

    public UnReadMessageCountEvent(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    @Override
    public String toString() {
        return "UnReadMessageCountEvent{unReadCount=" + unReadCount + "}";
    }
}
