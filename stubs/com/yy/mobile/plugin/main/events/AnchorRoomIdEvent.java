package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's AnchorRoomIdEvent. */
public class AnchorRoomIdEvent {
    private final long sid;
    private final Map<String, String> extendInfo;

    public AnchorRoomIdEvent(long sid, Map<String, String> extendInfo) {
        this.sid = sid;
        this.extendInfo = extendInfo;
    }

    public long getSid() {
        return sid;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
