package com.duowan.mobile.entlive.events;

/**
 * Tells the slide functions that the bench broadcast closed.
 */
public class BenchBroadcastCloseEvent {

    /**
     * No fields; the type alone tells that the broadcast has closed.
     */
    @Override
    public String toString() {
        return "BenchBroadcastCloseEvent{}";
    }
}
