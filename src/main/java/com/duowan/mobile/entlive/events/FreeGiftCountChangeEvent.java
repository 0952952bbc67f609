package com.duowan.mobile.entlive.events;

/**
 * Carries the new number of valid free gifts.
 */
public class FreeGiftCountChangeEvent {
    public final int count;

    /**
     * count is stored as given, with no check against zero or negative values.
     */
    public FreeGiftCountChangeEvent(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "FreeGiftCountChangeEvent{count=" + count + "}";
    }
}
