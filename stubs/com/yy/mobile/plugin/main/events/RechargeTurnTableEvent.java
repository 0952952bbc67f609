package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's RechargeTurnTableEvent. */
public class RechargeTurnTableEvent {
    private final Map<String, String> map;

    public RechargeTurnTableEvent(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void prepare() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void complete() {
    }
}
