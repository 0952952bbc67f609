package com.duowan.mobile.entlive.events;

/**
 * Asks to show the gift.
 */
public class ShowGiftEvent {

    /**
     * No fields, so no particular gift is named.
     */
    @Override
    public String toString() {
        return "ShowGiftEvent{}";
    }
}
