/*
 * Event wrapping one list of string maps, stored as the very list passed in, so later changes to
 * that list show through the event.
 */
package com.duowan.mobile.entlive.events;

import java.util.ArrayList;
import java.util.Map;

/**
 * Carries the swivel chair public marquee list.
 */
public class TurnChairPublicEvent {
    public final ArrayList<Map<String, String>> marqueeList;

    public TurnChairPublicEvent(ArrayList<Map<String, String>> marqueeList) {
        this.marqueeList = marqueeList;
    }

    @Override
    public String toString() {
        return "TurnChairPublicEvent{marqueeList=" + marqueeList + "}";
    }
}
