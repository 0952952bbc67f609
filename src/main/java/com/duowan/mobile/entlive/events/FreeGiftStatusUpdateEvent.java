/*
 * Carries a single int free gift status in a final public field for subscribers.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the new free gift status.
 */
public class FreeGiftStatusUpdateEvent {
    public final int status;

    public FreeGiftStatusUpdateEvent(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FreeGiftStatusUpdateEvent{status=" + status + "}";
    }
}
