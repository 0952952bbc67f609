package com.duowan.mobile.entlive.events;

/**
 * Tells that a user's packet props changed.
 */
public class UserPacketPropChangeEvent {
    public final long uid;

    /**
     * The uid is stored as given; no value is rejected.
     */
    public UserPacketPropChangeEvent(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "UserPacketPropChangeEvent{uid=" + uid + "}";
    }
}
