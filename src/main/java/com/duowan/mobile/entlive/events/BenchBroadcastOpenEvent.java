package com.duowan.mobile.entlive.events;

/**
 * Asks the slide functions to open the bench broadcast.
 */
public class BenchBroadcastOpenEvent {

    /**
     * A request, unlike BenchBroadcastOpenedEvent, which reports the result.
     */
    @Override
    public String toString() {
        return "BenchBroadcastOpenEvent{}";
    }
}
