package com.duowan.mobile.entlive.events;

/**
 * Tells that a heart request failed, with its id.
 */
public class HeartFailureEvent {
    public final long failureId;

    /**
     * failureId is a long stored as given, with no check for zero.
     */
    public HeartFailureEvent(long failureId) {
        this.failureId = failureId;
    }

    @Override
    public String toString() {
        return "HeartFailureEvent{failureId=" + failureId + "}";
    }
}
