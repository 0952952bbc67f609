/*
 * Carries a noble's uid, nick, int nobleType and extra string pairs from an entering broadcast.
 */
package com.duowan.mobile.entlive.events;

import java.util.HashMap;

/**
 * Carries a noble's entering broadcast.
 */
public class NobleEnterBroadcastEvent {
    public final long uid;
    public final String nick;
    public final int nobleType;
    /**
     * The HashMap is stored by reference, not copied, so later changes by the poster show to
     * receivers; it may be null.
     */
    public final HashMap<String, String> extendInfo;

    public NobleEnterBroadcastEvent(long uid, String nick, int nobleType, HashMap<String, String> extendInfo) {
        this.uid = uid;
        this.nick = nick;
        this.nobleType = nobleType;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "NobleEnterBroadcastEvent{uid=" + uid + ", nick=" + nick + ", nobleType=" + nobleType
                + ", extendInfo=" + extendInfo + "}";
    }
}
