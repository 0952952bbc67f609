package com.duowan.mobile.entlive.events;

/**
 * Tells the bubbles in landscape to go back to their default layout or to move up by an offset.
 */
public class BubbleLayoutEvent {
    public final boolean isDefault;
    public final int offset;

    /**
     * Both values are always set; nothing ties offset to isDefault, so subscribers decide which
     * applies.
     */
    public BubbleLayoutEvent(boolean isDefault, int offset) {
        this.isDefault = isDefault;
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "BubbleLayoutEvent{isDefault=" + isDefault + ", offset=" + offset + "}";
    }
}
