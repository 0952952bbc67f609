/*
 * Pairs a level with one gift message body. Both are set once in the constructor and printed by
 * toString, and the level gets no range check.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftMessage;

/**
 * Carries a magic crystal ball gift (level and body).
 */
public class CrystalBallEvent {
    public final int level;
    public final GiftMessage.Body body;

    public CrystalBallEvent(int level, GiftMessage.Body body) {
        this.level = level;
        this.body = body;
    }

    @Override
    public String toString() {
        return "CrystalBallEvent{level=" + level + ", body=" + body + "}";
    }
}
