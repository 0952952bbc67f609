package com.duowan.mobile.entlive.events;

/**
 * Asks for the mic card.
 */
public class MicCardQueryEvent {

    /**
     * The query has no fields and carries no user or channel to look up.
     */
    @Override
    public String toString() {
        return "MicCardQueryEvent{}";
    }
}
