package com.duowan.mobile.entlive.events;

/**
 * Tells that the viewer swiped vertically.
 */
public class SwipeVerticalEvent {

    /**
     * No fields, so swipe direction and distance are not carried.
     */
    @Override
    public String toString() {
        return "SwipeVerticalEvent{}";
    }
}
