package com.duowan.mobile.entlive.events;

/**
 * Tells the swivel chair view that the chair state changed.
 */
public class ChairStateEvent {
    public final boolean isChanged;

    /**
     * isChanged is the only payload; false is a valid, postable value.
     */
    public ChairStateEvent(boolean isChanged) {
        this.isChanged = isChanged;
    }

    @Override
    public String toString() {
        return "ChairStateEvent{isChanged=" + isChanged + "}";
    }
}
