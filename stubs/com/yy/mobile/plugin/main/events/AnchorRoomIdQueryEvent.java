package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's AnchorRoomIdQueryEvent. */
public class AnchorRoomIdQueryEvent {
    private final long roomId;
    private final Map<String, String> extendInfo;
    private final Map<String, String> channelParams;

    public AnchorRoomIdQueryEvent(
            long roomId,
            Map<String, String> extendInfo,
            Map<String, String> channelParams) {
        this.roomId = roomId;
        this.extendInfo = extendInfo;
        this.channelParams = channelParams;
    }

    public long getRoomId() {
        return roomId;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }

    public Map<String, String> getChannelParams() {
        return channelParams;
    }
}
