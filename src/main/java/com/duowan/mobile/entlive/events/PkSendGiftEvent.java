/*
 * Carries a PK gift id and the largest count to send, through getters only.
 */
package com.duowan.mobile.entlive.events;

/**
 * Asks to send a PK gift up to a count.
 */
public class PkSendGiftEvent {
    private final int giftId;
    /**
     * Stored as given; the constructor does not reject zero or negative values.
     */
    private final int maxCount;

    public PkSendGiftEvent(int giftId, int maxCount) {
        this.giftId = giftId;
        this.maxCount = maxCount;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public String toString() {
        return "PkSendGiftEvent{giftId=" + giftId + ", maxCount=" + maxCount + "}";
    }
}
