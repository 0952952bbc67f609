package com.yy.live.module.giftmodule.event;

/**
 * Posted by the PK gift panel when the user picks another recipient for the gift.
 */
public class GiftReceiverChangedEvent {
    private final long uid;

    public GiftReceiverChangedEvent(long uid) {
        this.uid = uid;
    }

    /** The uid of the new recipient. */
    public long getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Names the uid so logged events show which recipient was picked.
        return "GiftReceiverChangedEvent{uid=" + uid + "}";
    }
}
