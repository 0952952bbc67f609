/*
 * Wraps one preset red packet info object in a public final field; the constructor stores the
 * reference it is given without a null check.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.redpacket.PreSetPacketInfo;

/**
 * Carries the red packet preset info.
 */
public class PreRedPacketRspEvent {
    public final PreSetPacketInfo info;

    public PreRedPacketRspEvent(PreSetPacketInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "PreRedPacketRspEvent{info=" + info + "}";
    }
}
