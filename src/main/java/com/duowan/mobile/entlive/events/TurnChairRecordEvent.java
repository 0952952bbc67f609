/*
 * Event wrapping one list of string maps, kept by reference as given; toString uses the list's own
 * toString, so a null list prints as "null".
 */
package com.duowan.mobile.entlive.events;

import java.util.ArrayList;
import java.util.Map;

/**
 * Carries the swivel chair record list.
 */
public class TurnChairRecordEvent {
    public final ArrayList<Map<String, String>> recordList;

    public TurnChairRecordEvent(ArrayList<Map<String, String>> recordList) {
        this.recordList = recordList;
    }

    @Override
    public String toString() {
        return "TurnChairRecordEvent{recordList=" + recordList + "}";
    }
}
