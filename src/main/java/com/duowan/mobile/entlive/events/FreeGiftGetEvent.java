package com.duowan.mobile.entlive.events;

/**
 * Tells that a free gift was received.
 */
public class FreeGiftGetEvent {

    /**
     * With no fields, the event's type is its whole message, so toString is fixed.
     */
    @Override
    public String toString() {
        return "FreeGiftGetEvent{}";
    }
}
