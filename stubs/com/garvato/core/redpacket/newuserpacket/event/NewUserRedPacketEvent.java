package com.garvato.core.redpacket.newuserpacket.event;

import com.garvato.core.redpacket.homereward.protos.PacketInfo;

/**
 * Stand-in for the host app's event that the live room has a new-user red packet to show: whether
 * it was already claimed, the tip text, the packet and the kind of gift popup.
 */
public class NewUserRedPacketEvent {
    public final boolean isSuccess;
    public final String tipMsg;
    public final PacketInfo packetInfo;
    public final int giftPopType;

    public NewUserRedPacketEvent(boolean isSuccess, String tipMsg, PacketInfo packetInfo, int giftPopType) {
        this.isSuccess = isSuccess;
        this.tipMsg = tipMsg;
        this.packetInfo = packetInfo;
        this.giftPopType = giftPopType;
    }
}
