package com.duowan.mobile.entlive.events;

/**
 * Carries a vote broadcast.
 */
public class VoteBroadcastEvent {

    /**
     * No fields; the event's type is all it conveys.
     */
    @Override
    public String toString() {
        return "VoteBroadcastEvent{}";
    }
}
