package com.duowan.mobile.entlive.events;

import com.garvato.core.redpacket.GrabRedPacketInfo;

/**
 * Carries a broadcast that someone grabbed a red packet.
 */
public class GrabBroadcastEvent {
    public final GrabRedPacketInfo info;

    /**
     * info is held by reference with no null check before it is stored.
     */
    public GrabBroadcastEvent(GrabRedPacketInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "GrabBroadcastEvent{info=" + info + "}";
    }
}
