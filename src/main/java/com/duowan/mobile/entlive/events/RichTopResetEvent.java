package com.duowan.mobile.entlive.events;

/**
 * Asks to reset the rich top list.
 */
public class RichTopResetEvent {

    /**
     * No fields, so every instance is alike and names no channel.
     */
    @Override
    public String toString() {
        return "RichTopResetEvent{}";
    }
}
