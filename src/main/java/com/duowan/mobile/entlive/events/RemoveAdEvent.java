package com.duowan.mobile.entlive.events;

/**
 * Asks to remove the advertisement.
 */
public class RemoveAdEvent {

    /**
     * No fields, so it names no particular advertisement.
     */
    @Override
    public String toString() {
        return "RemoveAdEvent{}";
    }
}
