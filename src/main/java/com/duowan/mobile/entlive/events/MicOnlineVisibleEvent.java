package com.duowan.mobile.entlive.events;

/**
 * Tells whether the mic online popup is visible.
 */
public class MicOnlineVisibleEvent {
    public final boolean visible;

    /**
     * visible false means the popup is hidden; no other state is carried.
     */
    public MicOnlineVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "MicOnlineVisibleEvent{visible=" + visible + "}";
    }
}
