/*
 * Event that pairs an int result code with a list of string-keyed record maps; both final fields
 * are set once by the constructor, and toString prints them in that order.
 */
package com.duowan.mobile.entlive.events;

import java.util.ArrayList;
import java.util.Map;

/**
 * Carries the user's swivel chair records.
 */
public class TurnChairMyRecordEvent {
    public final int resultCode;
    public final ArrayList<Map<String, String>> records;

    public TurnChairMyRecordEvent(int resultCode, ArrayList<Map<String, String>> records) {
        this.resultCode = resultCode;
        this.records = records;
    }

    @Override
    public String toString() {
        return "TurnChairMyRecordEvent{resultCode=" + resultCode + ", records=" + records + "}";
    }
}
