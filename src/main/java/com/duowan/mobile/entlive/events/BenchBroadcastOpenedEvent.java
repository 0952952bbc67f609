package com.duowan.mobile.entlive.events;

/**
 * Tells the slide functions that the bench broadcast is open.
 */
public class BenchBroadcastOpenedEvent {

    /**
     * Reports that it is open, unlike BenchBroadcastOpenEvent, which asks to open it.
     */
    @Override
    public String toString() {
        return "BenchBroadcastOpenedEvent{}";
    }
}
