/*
 * Carries a gold red packet broadcast with the same four fields as PRedPacketDiamondBCEvent.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Carries a gold red packet broadcast.
 */
public class PRedPacketGoldBCEvent {
    public final String nick;
    public final String anchorName;
    public final Uint32 sid;
    /**
     * A raw Map stored by reference, so readers cast its entries themselves.
     */
    public final Map extendInfo;

    public PRedPacketGoldBCEvent(String nick, String anchorName, Uint32 sid, Map extendInfo) {
        this.nick = nick;
        this.anchorName = anchorName;
        this.sid = sid;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "PRedPacketGoldBCEvent{nick=" + nick + ", anchorName=" + anchorName + ", sid=" + sid
                + ", extendInfo=" + extendInfo + "}";
    }
}
