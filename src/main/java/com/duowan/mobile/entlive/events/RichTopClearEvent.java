package com.duowan.mobile.entlive.events;

/**
 * Asks to clear the rich top list.
 */
public class RichTopClearEvent {

    /**
     * No fields, so it names no channel; every instance is alike.
     */
    @Override
    public String toString() {
        return "RichTopClearEvent{}";
    }
}
