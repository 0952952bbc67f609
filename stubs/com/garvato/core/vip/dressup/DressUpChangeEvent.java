package com.garvato.core.vip.dressup;

import java.util.Map;

/**
 * Stand-in for the host app's notice that a user's dress-up (head frame, badge, card skin)
 * changed, with the extra values the server sent (e.g. "skinUrl"), or none.
 */
public class DressUpChangeEvent {
    private final Map<String, String> extendInfo;

    public DressUpChangeEvent() {
        this(null);
    }

    public DressUpChangeEvent(Map<String, String> extendInfo) {
        this.extendInfo = extendInfo;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
