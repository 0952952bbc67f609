package com.duowan.mobile.entlive.events;

/**
 * Tells that goods were taken off the shelves, with the reason.
 */
public class OffShelvesEvent {
    public final String reason;

    /**
     * reason is stored unchecked, and a null reason prints as "null".
     */
    public OffShelvesEvent(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "OffShelvesEvent{reason=" + reason + "}";
    }
}
