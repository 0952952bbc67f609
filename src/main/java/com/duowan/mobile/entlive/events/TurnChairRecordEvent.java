package com.duowan.mobile.entlive.events;

import java.util.ArrayList;

/**
 * Carries the swivel chair record list.
 */
public class TurnChairRecordEvent {
    public final ArrayList<Integer> recordList;

    public TurnChairRecordEvent(ArrayList<Integer> recordList) {
        this.recordList = recordList;
    }

    @Override
    public String toString() {
        return "TurnChairRecordEvent{recordList=" + recordList + "}";
    }
}
