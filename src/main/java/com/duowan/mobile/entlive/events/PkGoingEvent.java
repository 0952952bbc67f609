package com.duowan.mobile.entlive.events;

/**
 * Tells that a PK is going on.
 */
public class PkGoingEvent {

    /**
     * With no fields, receivers learn only that a PK is under way.
     */
    @Override
    public String toString() {
        return "PkGoingEvent{}";
    }
}
