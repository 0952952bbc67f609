package com.duowan.mobile.entlive.events;

/**
 * Tells that the gift combo ended.
 */
public class ComboEndEvent {

    /**
     * No payload; it marks the end of whichever combo ran.
     */
    @Override
    public String toString() {
        return "ComboEndEvent{}";
    }
}
