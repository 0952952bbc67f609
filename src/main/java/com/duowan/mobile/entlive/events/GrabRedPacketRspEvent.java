/*
 * Holds the GrabRedPacketInfo answer for a red packet grab in one final field.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.redpacket.GrabRedPacketInfo;

/**
 * Carries the answer to grabbing a red packet.
 */
public class GrabRedPacketRspEvent {
    /**
     * The ad variant, GrabAdRedPacketRspEvent, carries this same type.
     */
    public final GrabRedPacketInfo grabRedPacketInfo;

    public GrabRedPacketRspEvent(GrabRedPacketInfo grabRedPacketInfo) {
        this.grabRedPacketInfo = grabRedPacketInfo;
    }

    @Override
    public String toString() {
        return "GrabRedPacketRspEvent{grabRedPacketInfo=" + grabRedPacketInfo + "}";
    }
}
