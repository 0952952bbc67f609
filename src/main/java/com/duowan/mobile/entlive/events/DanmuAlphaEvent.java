package com.duowan.mobile.entlive.events;

/**
 * Sets the alpha of the danmu views.
 */
public class DanmuAlphaEvent {
    public final int alpha;

    /**
     * The alpha is passed through as given; no range is enforced here.
     */
    public DanmuAlphaEvent(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public String toString() {
        return "DanmuAlphaEvent{alpha=" + alpha + "}";
    }
}
