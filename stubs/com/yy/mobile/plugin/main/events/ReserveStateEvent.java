package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's ReserveStateEvent. */
public class ReserveStateEvent {
    private final Map<Integer, Boolean> stateMap;

    public ReserveStateEvent(Map<Integer, Boolean> stateMap) {
        this.stateMap = stateMap;
    }

    public Map<Integer, Boolean> getStateMap() {
        return stateMap;
    }
}
