package com.duowan.mobile.entlive.events;

import android.view.MotionEvent;

/**
 * Carries a touch on the red packet input popup, so the red packet view can close when it falls outside.
 */
public class ClickAreaDetectionEvent {
    public final MotionEvent motionEvent;

    /**
     * Android may reuse a MotionEvent after dispatch unless copied, so read its values during
     * delivery.
     */
    public ClickAreaDetectionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    @Override
    public String toString() {
        return "ClickAreaDetectionEvent{motionEvent=" + motionEvent + "}";
    }
}
