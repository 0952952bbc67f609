package com.duowan.mobile.entlive.events;

/**
 * Tells the gift panel that an AR gift failed, with the message to show.
 */
public class ArGiftFailEvent {
    public final String message;

    /**
     * Stored unchecked; a null message prints as "null" in toString.
     */
    public ArGiftFailEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ArGiftFailEvent{message=" + message + "}";
    }
}
