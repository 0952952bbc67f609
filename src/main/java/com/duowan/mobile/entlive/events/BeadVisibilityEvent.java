package com.duowan.mobile.entlive.events;

/**
 * Tells whether the necklace bead is now visible.
 */
public class BeadVisibilityEvent {
    public final boolean visibility;

    /**
     * true when the bead became visible, false when it is not.
     */
    public BeadVisibilityEvent(boolean visibility) {
        this.visibility = visibility;
    }

    @Override
    public String toString() {
        return "BeadVisibilityEvent{visibility=" + visibility + "}";
    }
}
