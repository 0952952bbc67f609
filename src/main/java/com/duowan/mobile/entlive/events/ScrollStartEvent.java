package com.duowan.mobile.entlive.events;

/**
 * Tells that the program info started scrolling.
 */
public class ScrollStartEvent {

    /**
     * No fields; scroll position or direction is not carried.
     */
    @Override
    public String toString() {
        return "ScrollStartEvent{}";
    }
}
