/*
 * Wraps the info of one red packet broadcast in a public final field; the constructor stores the
 * reference without checks.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.redpacket.GetPacketInfo;

/**
 * Carries a red packet broadcast.
 */
public class RedPacketBroadcastEvent {
    public final GetPacketInfo info;

    public RedPacketBroadcastEvent(GetPacketInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "RedPacketBroadcastEvent{info=" + info + "}";
    }
}
