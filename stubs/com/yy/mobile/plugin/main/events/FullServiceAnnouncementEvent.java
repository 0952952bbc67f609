package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's FullServiceAnnouncementEvent. */
public class FullServiceAnnouncementEvent {
    private final long code;
    private final Map<String, String> map;

    public FullServiceAnnouncementEvent(long code, Map<String, String> map) {
        this.code = code;
        this.map = map;
    }

    public long getCode() {
        return code;
    }

    public Map<String, String> getMap() {
        return map;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markProcessed() {
    }
}
