package com.duowan.mobile.entlive.events;

/**
 * Carries the left margin for the online business bubbles.
 */
public class LeftMarginEvent {
    public final int marginLeft;

    /**
     * marginLeft is stored as given; no unit conversion or range check is done.
     */
    public LeftMarginEvent(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    @Override
    public String toString() {
        return "LeftMarginEvent{marginLeft=" + marginLeft + "}";
    }
}
