/*
 * Event carrying one signed long diamond delta in a final field, set once by the constructor and
 * printed by toString.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the change in the user's diamonds.
 */
public class UserDiamondInfoEvent {
    public final long diamondDelta;

    public UserDiamondInfoEvent(long diamondDelta) {
        this.diamondDelta = diamondDelta;
    }

    @Override
    public String toString() {
        return "UserDiamondInfoEvent{diamondDelta=" + diamondDelta + "}";
    }
}
