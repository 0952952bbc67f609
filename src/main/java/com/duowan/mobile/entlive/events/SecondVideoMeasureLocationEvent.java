/*
 * Carries one RelativeLayout.LayoutParams object in a final field; it is the sender's instance,
 * not a copy, so edits made by a reader reach the sender too.
 */
package com.duowan.mobile.entlive.events;

import android.widget.RelativeLayout;

/**
 * Carries the layout params for the second video.
 */
public class SecondVideoMeasureLocationEvent {
    public final RelativeLayout.LayoutParams layoutParams;

    public SecondVideoMeasureLocationEvent(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public String toString() {
        return "SecondVideoMeasureLocationEvent{layoutParams=" + layoutParams + "}";
    }
}
