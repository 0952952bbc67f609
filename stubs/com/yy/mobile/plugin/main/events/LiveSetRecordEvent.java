package com.yy.mobile.plugin.main.events;

import java.util.List;
import java.util.Map;

/** Stand-in for the host app's LiveSetRecordEvent. */
public class LiveSetRecordEvent {
    private final int result;
    private final List<Map<String, String>> data;

    public LiveSetRecordEvent(int result, List<Map<String, String>> data) {
        this.result = result;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public List<Map<String, String>> getData() {
        return data;
    }
}
