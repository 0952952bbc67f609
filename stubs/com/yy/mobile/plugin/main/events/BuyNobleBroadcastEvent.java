package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's BuyNobleBroadcastEvent. */
public class BuyNobleBroadcastEvent {
    private final Map<String, String> infoMap;

    public BuyNobleBroadcastEvent(Map<String, String> infoMap) {
        this.infoMap = infoMap;
    }

    public Map<String, String> getInfoMap() {
        return infoMap;
    }
}
