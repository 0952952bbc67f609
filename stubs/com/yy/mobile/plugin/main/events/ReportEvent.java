package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's ReportEvent. */
public class ReportEvent {
    private final int result;
    private final Map<String, String> extendInfo;

    public ReportEvent(int result, Map<String, String> extendInfo) {
        this.result = result;
        this.extendInfo = extendInfo;
    }

    public int getResult() {
        return result;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
