/*
 * Event carrying one long value in a final field named diamondDelta, set once by the constructor
 * and printed by toString.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the user's diamond count.
 */
public class UserDiamondNumberEvent {
    public final long diamondDelta;

    public UserDiamondNumberEvent(long diamondDelta) {
        this.diamondDelta = diamondDelta;
    }

    @Override
    public String toString() {
        return "UserDiamondNumberEvent{diamondDelta=" + diamondDelta + "}";
    }
}
