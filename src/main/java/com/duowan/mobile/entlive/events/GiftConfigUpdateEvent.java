package com.duowan.mobile.entlive.events;

/**
 * Tells that the gift config was updated.
 */
public class GiftConfigUpdateEvent {

    /**
     * The event carries no config; its type alone tells receivers of the update.
     */
    @Override
    public String toString() {
        return "GiftConfigUpdateEvent{}";
    }
}
