/*
 * Carries one boolean visibility flag for the live preview.
 */
package com.duowan.mobile.entlive.events;

/**
 * Tells whether the live preview is visible.
 */
public class LivePreviewVisibilityEvent {
    public final boolean visible;

    public LivePreviewVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "LivePreviewVisibilityEvent{visible=" + visible + "}";
    }
}
