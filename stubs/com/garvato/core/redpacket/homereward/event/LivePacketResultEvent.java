package com.garvato.core.redpacket.homereward.event;

import com.garvato.core.redpacket.homereward.protos.PacketInfo;

/**
 * Stand-in for the host app's event that a new-user live red packet was claimed (or not).
 */
public class LivePacketResultEvent {
    public final boolean isSuccess;
    public final PacketInfo packetInfo;

    public LivePacketResultEvent(boolean isSuccess, PacketInfo packetInfo) {
        this.isSuccess = isSuccess;
        this.packetInfo = packetInfo;
    }
}
