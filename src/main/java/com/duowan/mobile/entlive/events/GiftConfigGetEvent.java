package com.duowan.mobile.entlive.events;

/**
 * Tells that the gift config was fetched.
 */
public class GiftConfigGetEvent {

    /**
     * The fetched config is not carried, only the signal that it arrived.
     */
    @Override
    public String toString() {
        return "GiftConfigGetEvent{}";
    }
}
