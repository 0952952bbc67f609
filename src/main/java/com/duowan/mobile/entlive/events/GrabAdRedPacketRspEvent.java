/*
 * Holds the GrabRedPacketInfo answer for an ad red packet grab in one final field.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.redpacket.GrabRedPacketInfo;

/**
 * Carries the answer to grabbing an ad red packet.
 */
public class GrabAdRedPacketRspEvent {
    /**
     * Same payload type as GrabRedPacketRspEvent; only the event class differs.
     */
    public final GrabRedPacketInfo grabRedPacketInfo;

    public GrabAdRedPacketRspEvent(GrabRedPacketInfo grabRedPacketInfo) {
        this.grabRedPacketInfo = grabRedPacketInfo;
    }

    @Override
    public String toString() {
        return "GrabAdRedPacketRspEvent{grabRedPacketInfo=" + grabRedPacketInfo + "}";
    }
}
