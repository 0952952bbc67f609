/*
 * Carries a reminder broadcast's nick and extra info in final fields.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries a diamond red packet reminder broadcast.
 */
public class PRedPacketDiamondRemindBCEvent {
    public final String nick;
    /**
     * A raw Map stored as passed, so entries need casting when read.
     */
    public final Map extendInfo;

    public PRedPacketDiamondRemindBCEvent(String nick, Map extendInfo) {
        this.nick = nick;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "PRedPacketDiamondRemindBCEvent{nick=" + nick + ", extendInfo=" + extendInfo + "}";
    }
}
